/*
 * Exercises c through a subclass whose n records its thread's priority and whose onPostExecute
 * records the result and the thread it ran on. The test runs task.O on a plain thread, then posts
 * message 1 carrying c.a(task, result) to task.y and idles the main looper. It checks that M is
 * c.b.V before and c.b.X after, that the result arrives on the main thread, and that n ran at
 * priority P.
 */
package com.sina.weibo.sdk.a

import android.os.Looper
import android.os.Process
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CTest {
    class Task : c<Unit, Unit, String>() {
        var priority = 0
        var delivered: String? = null
        var deliveredOn: Thread? = null

        override fun n(): String {
            priority = Process.getThreadPriority(Process.myTid())
            return "result"
        }

        override fun onPostExecute(result: String?) {
            delivered = result
            deliveredOn = Thread.currentThread()
        }
    }

    @Test
    fun taskRunsInTheBackgroundAndDeliversOnTheMainThread() {
        val task = Task()
        assertEquals(c.b.V, task.M)
        Thread {
            task.O.run()
            task.y.obtainMessage(1, c.a(task, task.O.get())).sendToTarget()
        }.apply { start(); join() }
        assertEquals(task.P, task.priority)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("result", task.delivered)
        assertSame(Looper.getMainLooper().thread, task.deliveredOn)
        assertEquals(c.b.X, task.M)

        // Writing into the array that o() returns must not change what the next call returns.
        c.b.o()[0] = 0
        assertArrayEquals(intArrayOf(c.b.V, c.b.W, c.b.X), c.b.o())
    }
}
