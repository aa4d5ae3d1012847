package com.baidu.browser.save;

/**
 * Hears how a save task's folder choice ends: cancelled, or a folder chosen (handed over as the
 * task's message); onTaskDone tells the name parts of a file the task wrote.
 */
public interface SaveTaskListener {
    void cancelTask();

    void onTaskDone(String suffix, String extension);

    void onTaskFailed(String message);
}
