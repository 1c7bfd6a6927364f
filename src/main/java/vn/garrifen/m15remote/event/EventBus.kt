/*
 * Process-wide bus with one LiveData per event class, created on the first listen or post for that
 * class. Listeners see only the latest event of each class.
 */
package vn.garrifen.m15remote.event

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object EventBus {
    private val events = mutableMapOf<Class<*>, MutableLiveData<Any>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> listen(type: Class<T>) = events.getOrPut(type) { MutableLiveData() } as LiveData<T>

    fun post(event: Any) = (listen(event.javaClass) as MutableLiveData).postValue(event)
}

class SearchEvent(private val keyword: String) {
    fun value() = keyword
}

class NavigateEvent(val destination: Int, val bundle: Bundle)
