/*
 * Builds the list of videos from three string-array resources read by the same index, and shows
 * only the titles in a ListView. A tap puts the Video at that row into the static currentVideo
 * field, starts VideoActivity and finishes this screen. The video screens read that field, so it
 * must be set before they start.
 */
package com.galrania.naqar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galrania.naqar.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos that ship with the app. Choosing one makes it the current video, which the
 * video screens play, and opens VideoActivity.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    /**
     * The video that the video screens play. They clear it when they return here.
     */
    public static Video currentVideo = null;
    /**
     * Filled in the same order as the titles given to the adapter, so list row i is always
     * videos.get(i).
     */
    private final List<Video> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String[] titles = getResources().getStringArray(R.array.video_titles);
        String[] urls = getResources().getStringArray(R.array.video_urls);
        String[] contents = getResources().getStringArray(R.array.video_contents);
        // The loop runs over titles, so all three arrays must list the videos in the same order. A
        // shorter urls or contents array throws ArrayIndexOutOfBoundsException, and extra entries
        // in a longer one are ignored.
        for(int i=0; i<titles.length; i++)
        {
            videos.add(new Video(titles[i], contents[i], urls[i]));
        }

        ListView videoList = findViewById(R.id.lvVideos);
        videoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        videoList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        currentVideo = videos.get(position);
        Intent intent = new Intent(MainActivity.this, VideoActivity.class);
        startActivity(intent);
        // Finishing takes this screen off the back stack. The video screens start a new
        // MainActivity to come back to the list.
        finish();
    }
}
