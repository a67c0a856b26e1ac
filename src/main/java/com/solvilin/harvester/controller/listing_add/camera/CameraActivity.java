/*
 * Lets the user gather listing pictures from the camera or an album picker, shows them in a
 * two-column grid, and returns the picture paths plus one logo path to the caller. The starting
 * picture list comes from the LOGO and PICTURELIST extras. Each successful capture is checked in
 * the background by CameraChecker, and the camera is then relaunched at once with a new output
 * uri, so captures repeat until the user cancels. Album picks are checked by PhotoChecker, and a
 * crop result becomes the logo item. The uri field links each capture launch to its result and is
 * kept in the saved state.
 */
package com.solvilin.harvester.controller.listing_add.camera;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.define.Define;
import com.theartofdev.edmodo.cropper.CropImage;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.CameraMasterActivity;
import com.solvilin.harvester.controller.listing_add.camera.recycler.PictureRecyclerViewAdapter;
import com.solvilin.harvester.databinding.CameraActivityBinding;
import com.solvilin.harvester.model.camera.PictureResult;
import com.solvilin.harvester.widgets.util.CameraChecker;
import com.solvilin.harvester.widgets.util.ImprovedToaster;
import com.solvilin.harvester.widgets.util.PhotoChecker;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity to load the camera
 */

public class CameraActivity extends CameraMasterActivity {

    static {
        // Runs once when the class loads, before any instance inflates views, so compat widgets
        // can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The adapter's list is the single store of the chosen pictures. setResults builds the
     * returned data from it.
     */
    private PictureRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Output target of the pending capture. It is written just before the camera launches and read
     * when its result arrives.
     */
    private Uri uri;

    private CameraActivityBinding mainBinding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.camera_activity);

        // The adapter must exist before fillPictureList adds the incoming pictures to it.
        initRecyclerView();

        fillPictureList();

        initButtonsListeners();

        initImageFloatingActionButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter at destroy releases the RecyclerView's hold on it.
        this.mainBinding.recyclerViewPictures.setAdapter(null);
    }

    private void initImageFloatingActionButtons() {
        mainBinding.menuItemPicture.setImageResource(R.drawable.ic_camera2);
        mainBinding.menuItemAlbum.setImageResource(R.drawable.ic_album);
        mainBinding.menu.open(true);
        mainBinding.menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu counts as open only when it is both opened and clickable. hideStuff
                // clears clickable, so the next tap reopens the menu and re-enables it.
                if (mainBinding.menu.isOpened() && mainBinding.menu.isClickable()) {
                    hideStuff();
                } else {
                    mainBinding.menu.open(true);
                    mainBinding.menu.setClickable(true);
                }
            }
        });

        mainBinding.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the menu itself closes it when open. Otherwise it only restores
                // clickability, without opening the menu.
                if (mainBinding.menu.isOpened() && mainBinding.menu.isClickable()) {
                    hideStuff();
                } else {
                    mainBinding.menu.setClickable(true);
                }
            }
        });

        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResults();
            }
        });

    }

    public void hideStuff() {
        mainBinding.menu.close(true);
        // The clickable flag doubles as the menu's open state for the two listeners above.
        mainBinding.menu.setClickable(false);
        mainBinding.menu.setBackgroundColor(
                ContextCompat.getColor(context, R.color.transparent_white));
    }

    private void initRecyclerView() {
        mainBinding.recyclerViewPictures.setHasFixedSize(true);
        // Two columns, so the pictures fill the grid in pairs, row by row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mainBinding.recyclerViewPictures.setLayoutManager(layoutManager);
        recyclerViewAdapter = new PictureRecyclerViewAdapter(this);
        mainBinding.recyclerViewPictures.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Keeps the pending capture uri, because the activity can be recreated while the
            // camera app is in front. Without it the result handler would lose the file.
            outState.putParcelable("picUri", uri);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.uri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1034 is the request code used for every camera capture launch.
        if (resultCode == RESULT_OK && requestCode == 1034) {

            // Checks the taken picture and immediately starts the camera again for the next one.
            final CameraChecker checker = new CameraChecker(this, uri, context);
            // Uses the shared thread pool, so several picture checks can run at once while the
            // camera reopens.
            checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.uri = FileProvider.getUriForFile(this.context, this.context.getApplicationContext()
                        .getPackageName() + ".provider", createFileName());
            } else {
                this.uri = Uri.fromFile(createFileName());
            }
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("android.intent.extra.quickCapture", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1034);

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A cancelled crop changes nothing. A successful one adds a logo-flagged item through
            // the adapter's replace.
            if (resultCode == RESULT_OK) {
                final Uri resultUri = result.getUri();
                final PictureResult item = new PictureResult(resultUri, true);
                recyclerViewAdapter.replace(item);
                // Asks the media scanner to index the cropped file so it appears in galleries.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                ImprovedToaster.createToast(this, context, R.string.add_pictures_cropped, false);
            }
        } else
            if (resultCode == RESULT_OK && data != null && data.hasExtra(Define.INTENT_PATH)) {


                final ArrayList<String> paths = data.getStringArrayListExtra(Define.INTENT_PATH);
                final PhotoChecker photoChecker = new PhotoChecker(this, paths, context);
                photoChecker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }


        // Runs after every result, cancelled ones included, so the menu is always closed on
        // return.
        hideStuff();
    }

    public void addGalleryPictureToList(final Uri uri) {
        // The thread only posts to the UI thread, so the add always happens on the main thread
        // whichever thread calls this method.
        new Thread() {
            public void run() {
                try {
                    CameraActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            final PictureResult item = new PictureResult(uri, false);
                            recyclerViewAdapter.add(item);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }.start();
    }

    private void fillPictureList() {
        final Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // LOGO is a file path. An empty or missing value adds no logo item, and when present
            // the logo goes first in the list.
            if (!TextUtils.isEmpty(bundle.getString("LOGO"))) {
                final PictureResult logoItem = new PictureResult(Uri.fromFile(new File(bundle.getString("LOGO"))), true);
                recyclerViewAdapter.add(logoItem);
            }


            // Each PICTURELIST path becomes a non-logo item, in the order given.
            for (int i = 0; i < bundle.getStringArrayList("PICTURELIST").size(); i++) {
                final PictureResult item = new PictureResult(Uri.fromFile(new File(bundle.getStringArrayList("PICTURELIST").get(i))), false);
                recyclerViewAdapter.add(item);
            }
        }
    }


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            // Back first closes an open menu. Otherwise it finishes without setResult, so the
            // caller gets RESULT_CANCELED and no data.
            if (this.mainBinding.menu.isOpened()) {
                hideStuff();

            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setResults() {
        final ArrayList<String> items = new ArrayList<>();
        String logo = "";
        for (int i = 0; i < recyclerViewAdapter.getItemCount(); i++) {

            final PictureResult item = recyclerViewAdapter.getList().get(i);

            // Logo-flagged items go to the logo string, so with several of them the last one wins.
            // All other items go to the returned list.
            if (item.isLogofied()) {

                // Inserts "_cropped" four characters before the end of the path, that is before a
                // three-letter extension. For example /a/pic.jpg becomes /a/pic_cropped.jpg.
                final String newFileName = new StringBuilder(item.getUri().getPath()).insert(item.getUri().getPath().length() - 4, "_cropped").toString();

                final Uri newFileURI = Uri.parse("file://"
                        + newFileName);
                logo = newFileURI.getPath();
            } else {
                items.add(item.getUri().getPath());
            }
        }

        final Intent intent = new Intent();
        // Prepare data intent

        intent.putExtra("ACTIVITY", "Camera");
        // The returned keys match the input extras PICTURELIST and LOGO, so the caller can reopen
        // this screen with the same data.
        intent.putStringArrayListExtra("PICTURELIST", items);
        intent.putExtra("LOGO", logo);
        setResult(RESULT_OK, intent);

        // The result is set in every case. The ready toast only shows for at least three pictures
        // plus a logo.
        if (items.size() >= 3 && !TextUtils.isEmpty(logo)) {
            ImprovedToaster.createToast(this, this.context, R.string.camera_ready, false);
        }
        finish();
    }

    private void initButtonsListeners() {


        this.mainBinding.menuItemAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens the album picker with no preselected paths. Its selection comes back
                // through onActivityResult under Define.INTENT_PATH.
                FishBun.with(CameraActivity.this)
                        .setArrayPaths(new ArrayList<String>())
                        .setActionBarColor(ContextCompat.getColor(CameraActivity.this.context, R.color.colorPrimaryDark)
                                , ContextCompat.getColor(CameraActivity.this.context, R.color.colorPrimaryDark))
                        .setButtonInAlbumActivity(true)
                        .startAlbum();
            }
        });

        this.mainBinding.menuItemPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Makes sure the imageRoot directory exists before the capture file is named.
                if (!imageRoot.exists()) imageRoot.mkdirs();

                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("android.intent.extra.quickCapture", true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(CameraActivity.this.context, CameraActivity.this.context.getApplicationContext()
                            .getPackageName() + ".provider", createFileName());
                } else {
                    uri = Uri.fromFile(createFileName());
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                // Lets the camera app read and write the content uri it receives as output.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                startActivityForResult(intent, 1034);
            }
        });
    }

    /**
     * Exposes the adapter that holds the current picture list.
     */
    public PictureRecyclerViewAdapter getRecyclerViewAdapter() {
        return recyclerViewAdapter;
    }

}
