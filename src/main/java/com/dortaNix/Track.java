package com.dortaNix;

/**
 * One audio stream as the media notification shows it: title, artist line and the drawable of its
 * large icon.
 */
public class Track
{
    private final String title;
    private final String artist;
    private final int image;

    public Track(String title, String artist, int image)
    {
        this.title = title;
        this.artist = artist;
        this.image = image;
    }

    public String getTitle()
    {
        return title;
    }

    public String getArtist()
    {
        return artist;
    }

    public int getImage()
    {
        return image;
    }
}
