/* Stand-in for the com.ab UI library's task listener: get() runs in the background, update() on the main thread. */
package com.ab.task;

public class AbTaskListener {

    /** Called on the queue's background worker thread. */
    public void get() {
    }

    /** Called on the main thread after get() has returned. */
    public void update() {
    }
}
