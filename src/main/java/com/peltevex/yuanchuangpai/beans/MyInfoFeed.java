/*
 * Holds three text values of a daily task summary, nested in MyInfo as feed_data; each getter
 * returns what its setter stored.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

public class MyInfoFeed implements Serializable
{
    private static final long serialVersionUID = -5660653607095707014L;
    /**
     * The fields are package-private, so classes in this package can bypass the accessors.
     */
    String                    content;                               // 每日任务内容，如果为空为不完善
    String                    feedCount;                             // 每日任务完成的个数
    String                    imagePath;                             // 每日任务的完成进度

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getFeedCount()
    {
        return feedCount;
    }

    public void setFeedCount(String feedCount)
    {
        this.feedCount = feedCount;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }
}
