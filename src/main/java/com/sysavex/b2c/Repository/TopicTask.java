/*
 * For every kind value, run deletes all rows through the repository's topicDao, because the switch
 * has only a default branch. The delete happens on whatever thread runs the task.
 */
package com.sysavex.b2c.Repository;

/**
 * Work run on TopicRepository's executor. Kind 0 empties the topics cache when the signed-in
 * student changes.
 */
public class TopicTask implements Runnable {
    public final int kind;
    public final TopicRepository repository;

    public TopicTask(int kind, TopicRepository repository) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                this.repository.topicDao.deleteAll();
        }
    }
}
