/* Stand-in for the com.ab UI library's task item: holds the listener that AbTaskQueue runs. */
package com.ab.task;

public class AbTaskItem {

    public AbTaskListener listener;
}
