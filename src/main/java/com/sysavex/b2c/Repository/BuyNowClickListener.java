/*
 * Adds nothing to TopicTask: it only passes kind and repository through to the parent constructor.
 */
package com.sysavex.b2c.Repository;

/**
 * TopicTask under the name ApiResponseCallback uses for it: kind 0 empties the topics cache when
 * the signed-in student changes.
 */
public final class BuyNowClickListener extends TopicTask {

    public BuyNowClickListener(int kind, TopicRepository repository) {
        super(kind, repository);
    }
}
