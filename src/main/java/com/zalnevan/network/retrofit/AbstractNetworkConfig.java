/*
 * Empty abstract base class with no members, so subclasses inherit no state or behaviour from it.
 */
package com.zalnevan.network.retrofit;

public abstract class AbstractNetworkConfig {
}
