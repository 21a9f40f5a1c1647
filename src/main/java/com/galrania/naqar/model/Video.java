/*
 * Keeps a video's fixed title, text and URL, plus a playback position in milliseconds that starts
 * at 0. The video screens read that position and write it back, so playback resumes where it
 * stopped.
 */
package com.galrania.naqar.model;

/**
 * One video that ships with the app, with the playback position that the video screens keep.
 */
public class Video
{
    private final String title;
    private final String content;
    private final String url;
    private int position = 0;

    public Video(String title, String content, String url)
    {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }

    public String getUrl()
    {
        return url;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
