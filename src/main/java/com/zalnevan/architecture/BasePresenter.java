/*
 * Presenter contract with paired subscribe and unsubscribe lifecycle hooks.
 */
package com.zalnevan.architecture;

public interface BasePresenter {

    void subscribe();

    void unsubscribe();

}
