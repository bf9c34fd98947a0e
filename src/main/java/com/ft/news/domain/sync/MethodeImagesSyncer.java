/*
 * Downloads and stores, for offline reading, the images listed under "image_fetch_list" in the
 * saved structure, but only when the images sync setting is on. syncImages builds the wanted list
 * and deletes stored images that are no longer wanted. It then drops entries already on disc and
 * those whose type is not "methode", and enqueues one request per remaining image. Each
 * ImageCallback saves or counts its result and then bumps a shared AtomicInteger, while syncImages
 * polls that counter until it equals the number of requests. A shared MutableBoolean is checked
 * between stages so the caller can abort with CancelledException, and outcomes are tallied in the
 * caller's SyncResult stats.
 */
package com.ft.news.domain.sync;

import android.content.Context;
import android.content.SyncResult;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.TimeoutError;
import com.ft.news.data.content.ContentRepo;
import com.ft.news.data.content.ImageService;
import com.ft.news.domain.notifications.core.NotificationsHelper;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.shared.dagger.AppScope;
import com.ft.news.shared.disc.DiscAccessException;
import com.ft.news.shared.misc.CancelledException;
import com.ft.news.shared.misc.MutableBoolean;
import com.google.common.base.Preconditions;
import com.google.common.base.Verify;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Syncs images used for Methode content.
 */
@AppScope
class MethodeImagesSyncer {
    private static final String TAG           = MethodeImagesSyncer.class.getSimpleName();
    /**
     * Shared by every instance. The SynchronousQueue holds no tasks, so each execute hands work
     * straight to an idle thread or starts a new one, up to 8192. Threads beyond the 4 core ones
     * end after 3 idle seconds, and fairness true makes waiting handoffs go in FIFO order.
     */
    private static final ThreadPoolExecutor sExecutor =
            new ThreadPoolExecutor(
                    4, 8192, 3, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(true)
            );

    @NotNull private final NotificationsHelper mNotificationHelper;
    @NotNull private final StructureManager    mStructureManager;
    @NotNull private final ContentRepo         mContentRepo;
    @NotNull private final SyncSettingsHelper  mSyncSettingsHelper;
    @NotNull private final ImageService        mImageService;
    /**
     * Whole-number screen density passed along with every image request.
     */
    private final int    mDpi;

    /**
     * The constructor required by an {@link Inject} annotation.
     *
     * @param notificationHelper  an instance of {@link NotificationsHelper} needed to display
     *                            sync notifications
     * @param context             an instance of {@link Context} needed to compute screen density
     *                            for optimal image fetching
     * @param imageService        an instance of {@link ImageService} needed to download image data
     * @param structureManager    an instance of {@link StructureManager} needed to fetch the
     *                            current structure from disc
     * @param contentRepo         an instance of {@link ContentRepo} to get, delete and save the
     *                            images on disc
     * @param syncSettingsHelper  an instance of {@link SyncSettingsHelper} used to check whether
     *                            images should be downloaded at all
     */
    @Inject
    MethodeImagesSyncer(@NotNull final NotificationsHelper notificationHelper,
                        @NotNull final StructureManager structureManager,
                        @NotNull final ContentRepo contentRepo,
                        @NotNull final Context context,
                        @NotNull final SyncSettingsHelper syncSettingsHelper,
                        @NotNull final ImageService imageService) {
        mNotificationHelper = Preconditions.checkNotNull(notificationHelper);
        mStructureManager = Preconditions.checkNotNull(structureManager);
        mContentRepo = Preconditions.checkNotNull(contentRepo);
        mSyncSettingsHelper = Preconditions.checkNotNull(syncSettingsHelper);
        mImageService = Preconditions.checkNotNull(imageService);

        // Rounding up means a fractional density never asks for a smaller image: 1.5 gives 2,
        // 2.625 gives 3 and 1.0 stays 1.
        mDpi = (int) Math.ceil(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Download and save all the methode images for the current edition.
     *
     * @param syncResult  records the number of inserts and errors
     * @param cancelled   allows the client code to interrupt
     *
     * @return whether or not images were synced
     *
     * @throws CancelledException can be instigated by {@code cancelled}
     */
    boolean syncImages(@NotNull final SyncResult syncResult,
                       @NotNull final MutableBoolean cancelled) throws CancelledException {

        // Stays false when the images setting is off; in that case nothing on disc is read,
        // deleted or fetched.
        boolean synced = false;

        if (mSyncSettingsHelper.getShouldDownloadImages()) {

            ensureNotCancelled(cancelled);
            Log.v(TAG, "Starting images sync");
            Preconditions.checkNotNull(mNotificationHelper)
                         .showDownloadingImages(0.0f);

            final JSONArray imageFetchList = Preconditions
                    .checkNotNull(mStructureManager)
                    .getSavedStructureOrNull()
                    .optJSONArray("image_fetch_list");
            // The structure must contain an "image_fetch_list" array; otherwise verification
            // throws before anything is fetched or deleted.
            Verify.verifyNotNull(imageFetchList);

            // Get a list of images from the structure that we need to download
            final List<JSONObject> imagesToDownload = new CopyOnWriteArrayList<>(
                    new ArrayList<JSONObject>());

            final int imageCount = imageFetchList.length();

            Log.v(TAG, String.format("There are %s image(s) in the current structure", imageCount));
            // Put the list of images to download into an actionable set
            for (int i = 0; i < imageCount; i++) {
                final JSONObject imageMetaData = imageFetchList.optJSONObject(i);
                final String id = imageMetaData.optString("id");
                final String type = imageMetaData.optString("type");
                final String size = imageMetaData.optString("size");
                final int width = imageMetaData.optInt("w", -1);

                // Every entry must have a non-empty id, type and size and a positive "w"; any
                // failed check throws VerifyException and aborts the whole sync.
                Verify.verify(!TextUtils.isEmpty(id));
                Verify.verify(!TextUtils.isEmpty(type));
                Verify.verify(!TextUtils.isEmpty(size));
                Verify.verify(!id.equals(JSONObject.NULL));
                Verify.verify(!type.equals(JSONObject.NULL));
                Verify.verify(!size.equals(JSONObject.NULL));
                Verify.verify(width > 0);

                imagesToDownload.add(imageMetaData);
            }

            ensureNotCancelled(cancelled);
            // Ids on disc use the same id_type_size form that is built in the loops below.
            final Set<String> imagesAlreadyOnDisc = Preconditions
                    .checkNotNull(mContentRepo)
                    .getImageIds();

            Log.v(TAG, String.format("There are %d image(s) on disc", imagesAlreadyOnDisc.size()));

            // Do a double loop to delete the images from the set that are already on disk
            // and remove any leftover images that aren't part of the current edition!
            int deletes = 0;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so removing entries inside these
            // loops does not disturb them. Example: disc holds "123_methode_s" and "9_methode_s"
            // and only id 123 is wanted, so the 123 entry leaves the download list, "9_methode_s"
            // is deleted and deletes ends at 1.
            for (String imageIdOnDisc : imagesAlreadyOnDisc) {
                boolean shouldDelete = true;
                for (JSONObject img : imagesToDownload) {
                    // The key is id, type and size joined by underscores, e.g. "123", "methode",
                    // "s" give "123_methode_s"; the download step rebuilds the same key for
                    // saving, so both must stay in step.
                    final String imageWebappId =
                            img.optString("id") +
                            "_" +
                            img.optString("type") +
                            "_" +
                            img.optString("size");
                    if (imageIdOnDisc.equals(imageWebappId)) {
                        // The inner loop keeps going after a match, so every wanted entry with
                        // this key is dropped, not just the first.
                        imagesToDownload.remove(img);
                        shouldDelete = false;
                    }
                }
                if (shouldDelete) {
                    deletes++;
                    mContentRepo.deleteImage(imageIdOnDisc);
                }
            }
            Log.v(TAG, String.format("Deleted %d image(s) no longer in the current edition", deletes));

            // Deletion has already run, so a stored image whose entry has another type stays on
            // disc; this filter only trims what gets downloaded.
            int nonMethodeImages = 0;
            // Exclude non-methode images
            for (final JSONObject image : imagesToDownload) {
                if (!Preconditions.checkNotNull(image.optString(
                        "type", null))
                                  .equals("methode")) {
                    Log.v(TAG, String.format(
                            "Removing non-Methode image: %s of type: %s from set of images to " +
                            "download",
                            Preconditions.checkNotNull(image.optString(
                                    "id", null)),
                            Preconditions.checkNotNull(image.optString(
                                    "type", null)))
                    );
                    imagesToDownload.remove(image);
                    nonMethodeImages++;
                }
            }
            Log.v(TAG, String.format(
                    "Removed %d non methode image(s) from list of images to download",
                    nonMethodeImages)
            );

            Log.v(TAG, String.format("There are %d new image(s) to download", imagesToDownload.size()));

            // The image calls are async which means we need to keep an outstanding response count
            // to know when we can carry on validating the sync
            final AtomicInteger processedImages = new AtomicInteger(0);

            Log.v(TAG, String.format("Starting download of %d image(s)", imagesToDownload.size()));
            // Resets the progress notification to zero before the first request goes out.
            mNotificationHelper.showDownloadingImages(0.0f);
            ensureNotCancelled(cancelled);
            // Requests are only enqueued here; responses arrive later on other threads, so this
            // loop usually ends before any image is saved.
            for (final JSONObject img : imagesToDownload) {
                // Set up the image request so the image may be saved for offline reading
                final String imageWebappId =
                        img.optString("id") +
                                "_" +
                                img.optString("type") +
                                "_" +
                                img.optString("size");
                final String imageId = img.optString("id");

                //noinspection ConstantConditions
                final int width = img.optInt("w");

                // Every callback gets the same total, the list size after filtering, and counts
                // towards it whether its request succeeds or fails.
                mImageService
                    .getDataImage(imageId, width, null, mDpi)
                    .enqueue(
                         new ImageCallback(
                                 imageId,
                                 imageWebappId,
                                 mContentRepo,
                                 syncResult,
                                 processedImages,
                                 imagesToDownload.size(),
                                 cancelled,
                                 mNotificationHelper
                         )
                     );
            }

            ensureNotCancelled(cancelled);

            // Block the syncer until every image request has been processed
            int attemptCount = 0;
            // Polls every two seconds until each request has reported back; e.g. 3 of 12 processed
            // logs 25.00%. With an empty list the loop is skipped and the sync counts as done. A
            // cancel throws from here while outstanding callbacks finish on their own.
            while (imagesToDownload.size() != processedImages.get()) {
                ensureNotCancelled(cancelled);
                final float progress = 100.0f * ((float) processedImages.get() / (float) imagesToDownload.size());
                Log.v(TAG, String.format(
                        "Waiting for images to be processed (attempt: %d progress: %.2f%%)",
                        attemptCount++,
                        progress)
                );
                SystemClock.sleep(2000);
            }
            // true means every request reported back, not that every image was saved; failures
            // show only in the syncResult stats.
            synced = true;
        }
        return synced;
    }

    /**
     * Called between stages of syncImages, so a cancel set elsewhere takes effect at the next
     * check rather than mid-step.
     */
    private static void ensureNotCancelled(@NotNull final MutableBoolean cancelled) throws CancelledException {
        if (cancelled.value) {
            Log.e(TAG, "Throwing cancelled exception!");
            throw new CancelledException("Sync cancelled");
        }
    }

    // Callback for responses from image requests. If a body arrives: save the image for offline
    // reading. Otherwise record the failure in the sync stats
    private static class ImageCallback implements Callback<JSONArray> {
        @NotNull private final String mImageId;
        @NotNull private final String mImageWebappId;
        @NotNull private final ContentRepo           mContentRepo;
        @NotNull private final SyncResult            mSyncResult;
        /**
         * Number of requests in this batch, used as the progress denominator.
         */
        private final int mTotalCount;
        /**
         * One counter is shared by every callback of a sync and read by the wait loop in
         * syncImages.
         */
        @NotNull private final AtomicInteger         mProgressCount;
        @NotNull private final MutableBoolean        mCancelled;
        @NotNull private final NotificationsHelper   mNotificationsHelper;

        public ImageCallback(@NotNull final String imageId,
                             @NotNull final String imageWebappId,
                             @NotNull final ContentRepo contentRepo,
                             @NotNull final SyncResult syncResult,
                             @NotNull final AtomicInteger progressCount,
                             final int totalCount,
                             @NotNull final MutableBoolean cancelled,
                             @NotNull final NotificationsHelper notificationsHelper) {
            mImageId = imageId;
            mImageWebappId = imageWebappId;
            mContentRepo = contentRepo;
            mSyncResult = syncResult;
            mTotalCount = totalCount;
            mProgressCount = progressCount;
            mCancelled = cancelled;
            mNotificationsHelper = notificationsHelper;
        }

        @Override
        public void onResponse(final @NotNull Call<JSONArray> call,
                               final @NotNull Response<JSONArray> response) {
            // Saving and stats updates run on sExecutor, so several may run at once; that is why
            // each stats change locks mSyncResult.
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final JSONObject legacy = new JSONObject();
                        final JSONArray body = (JSONArray) response.body();
                        // A missing or empty body counts as a parse error and nothing is stored.
                        if (body == null || body.length() == 0) {
                            Log.w(TAG, String.format("Empty body for url: %s", call.request().url()));
                            synchronized (mSyncResult) {
                                mSyncResult.stats.numParseExceptions++;
                            }
                        }
                        else {
                            try {
                                // Only element 0 of the array is kept, wrapped under "data", and
                                // stored under the id_type_size key.
                                legacy.put("data", ((JSONArray) response.body()).get(0));
                            }
                            catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            mContentRepo.insertImage(mImageWebappId, legacy);
                            synchronized (mSyncResult) {
                                mSyncResult.stats.numInserts++;
                            }
                        }
                    }
                    catch (DiscAccessException exception) {
                        // A failed disc write is only logged; it adds to no stats counter but
                        // still counts as processed below.
                        Log.w(
                                TAG,
                                String.format(
                                        "Failed to save an image for offline reading with ID: %s",
                                        mImageId
                                ),
                                exception
                        );
                    }
                    // Runs after a save, an empty body or a disc failure alike, so the wait loop
                    // in syncImages can finish.
                    postEveryResponse();
                }
            });
        }

        private void postEveryResponse() {
            // Progress is read before the increment, so it shows the share finished before this
            // response: with 4 requests the first shows 0.0 and the last 0.75.
            final float progress = (float) mProgressCount.get() / (float) mTotalCount;
            // After a cancel the notification is left alone, but the counter still advances.
            if (!mCancelled.value) {
                mNotificationsHelper.showDownloadingImages(progress);
            }
            mProgressCount.incrementAndGet();
        }

        @Override
        public void onFailure(@NotNull final Call<JSONArray> call, @NotNull final Throwable t) {
            // Unlike onResponse, this work runs directly on the thread delivering the callback,
            // not on sExecutor.
            Log.w(
                    TAG,
                    String.format("Failed to fetch image with URL: %s", call.request().url().toString()),
                    t
            );
            synchronized (mSyncResult) {
                // Timeouts and I/O errors count as I/O failures; any other throwable counts as a
                // parse failure.
                if (t instanceof TimeoutError || t instanceof IOException) {
                    mSyncResult.stats.numIoExceptions++;
                }
                else {
                    mSyncResult.stats.numParseExceptions++;
                }
            }
            postEveryResponse();
        }
    }
}
