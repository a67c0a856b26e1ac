package com.solvilin.harvester.controller;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the add and the edit camera screens: the pictures they take live in the public
 * Pictures/Harvester folder, the folder the FileProvider paths and PictureEditResultViewHolder use.
 */
public class CameraMasterActivity extends MasterActivity
{
    protected File imageRoot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        imageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Harvester");
        if(!imageRoot.exists())
        {
            imageRoot.mkdirs();
        }
    }

    /**
     * A new file in imageRoot, named by the time to the millisecond, for example
     * Harvester_20240131_142501_123.jpg. The file itself is not created here.
     */
    public File createFileName()
    {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());

        return new File(imageRoot, "Harvester_" + timeStamp + ".jpg");
    }

    public void removePictureFromFolder(String path)
    {
        new File(path).delete();
    }
}
