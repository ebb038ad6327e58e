// Stand-in for androidx.lifecycle:lifecycle-reactivestreams(-ktx), which no registry here serves. Only what the cart
// bottom bar calls: Publisher.toLiveData(), a LiveData that subscribes to the publisher while it has an active
// observer, posts each item, and cancels the subscription when it goes inactive (as the library's PublisherLiveData).
@file:JvmName("PublisherKt")

package androidx.lifecycle

import java.util.concurrent.atomic.AtomicReference
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

fun <T> Publisher<T>.toLiveData(): LiveData<T> = PublisherLiveData(this)

private class PublisherLiveData<T>(private val publisher: Publisher<T>) : LiveData<T>() {
    private val current = AtomicReference<LiveDataSubscriber?>()

    override fun onActive() {
        val subscriber = LiveDataSubscriber()
        current.set(subscriber)
        publisher.subscribe(subscriber)
    }

    override fun onInactive() {
        current.getAndSet(null)?.cancel()
    }

    inner class LiveDataSubscriber : Subscriber<T> {
        private val subscription = AtomicReference<Subscription?>()

        override fun onSubscribe(s: Subscription) {
            if (subscription.compareAndSet(null, s)) s.request(Long.MAX_VALUE) else s.cancel()
        }

        override fun onNext(item: T) = postValue(item)

        override fun onError(ex: Throwable) {
            current.compareAndSet(this, null)
            throw RuntimeException("LiveData does not handle errors. Errors from publishers should be handled upstream", ex)
        }

        override fun onComplete() {
            current.compareAndSet(this, null)
        }

        fun cancel() {
            subscription.get()?.cancel()
        }
    }
}
