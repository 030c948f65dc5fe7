// Stand-in for the maker's contracts library (com.mindbodyonline.contracts), which can't be had here:
// the callback a task hands its result to when it completes.
package com.mindbodyonline.contracts.interfaces

interface TaskCallback<T> {
    fun onTaskComplete(result: T?)
}
