/*
 * Wraps a ConcurrentLinkedDeque of ref ids that starts empty by default, so several threads can
 * add and remove ids without locking.
 */
package com.zalnevan.accertify.usecase.data

import java.util.concurrent.ConcurrentLinkedDeque

class AccertifyRefIdCache(val refIds: ConcurrentLinkedDeque<String> = ConcurrentLinkedDeque())
