/*
 * Prize attached to an achievement. Achievement.handlePrizeClick does nothing for none, opens the
 * link's URL in a web view for link, and for vip opens an internal URL carrying the id.
 */
package com.calletro.util.achievements;

import com.calletro.model.APLink;

public class Prize {
    public enum PrizeType
    {
        none,
        vip,
        link
    }

    protected PrizeType type;
    protected APLink link;
    protected String id;

    public String getId() {
        return id;
    }

    public APLink getLink() {
        return link;
    }

    public PrizeType getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(APLink link) {
        this.link = link;
    }

    public void setType(PrizeType type) {
        this.type = type;
    }
}
