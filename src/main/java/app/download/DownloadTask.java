/*
 * Fetches one Download from S3 on the compute executor and installs it. A run lists the guide's
 * folder to find the object's key, size and ETag, then streams it into downloading.tmp, resuming
 * with a byte range when the temp file length matches saved progress. It then compares the MD5
 * digest with the ETag, renames the temp file and extracts the zip archive. Other threads set the
 * volatile stop, pause and abort flags; shouldStop turns them into a status, and each stage checks
 * it between steps. start must run first, because download uses the notifier it creates without a
 * null check.
 */
package app.download;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.telrerix.R;
import com.telrerix.internals.model.Guide;

import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.startup.EmptyShortArrays;
import app.storage.StorageFile;
import app.strings.ConfigStringDecoder;
import app.util.NetworkUtils;
import app.files.FileStore;
import digest.Md5Hasher;
import digest.Md5State;
import logging.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Locale;

/**
 * Class for a guide downloading asynchronous task.
 */
class DownloadTask {

    /**
     * The worker calls onStart and then onProgress during a run, and onFinished once at its end.
     * pause, fail and cancel call onFinished themselves when no run is in progress.
     */
    interface Listener {
        void onProgress(DownloadTask task);

        void onFinished(DownloadTask task, @StringRes int errorMessageResId);

        void onStart(DownloadTask task);
    }

    private static final String TAG = "b";

    private volatile boolean stopped;
    private volatile boolean paused;
    private volatile boolean aborted;
    /**
     * Written and read under the task's monitor, so pause, fail and cancel can tell whether the
     * worker's finally block will report the finish.
     */
    private volatile boolean downloading;

    /**
     * String resource passed to onFinished; 0 means no message.
     */
    @StringRes
    private int errorResId;

    private Download download;

    private Guide guide;
    private AmazonS3 s3Client;

    private Context context;
    private RoutesDataStorage storage;
    private AppExecutors executors;
    private AppDatabaseManager eventBus;
    private FileStore extractor;

    private Listener listener;
    private DownloadNotification progressNotifier;

    private String bucketName;
    private String folderPath;
    private String fileName;
    private String archiveName;
    /**
     * Only incrementRetryCount changes it, and the task itself never reads it.
     */
    private int retryCount;

    /**
     * Filled by lookupRemoteFile and used afterwards by fetchObject and verifyMd.
     */
    private String remoteETag;
    private String remoteFilePath;
    private Long remoteSize;

    private StorageFile downloadDir;
    private StorageFile tempFile;

    /**
     * Created in fetchObject, seeded with the saved state when resuming, so the digest covers
     * bytes from earlier runs too.
     */
    private Md5Hasher md5Hasher;

    DownloadTask(Context context, RoutesDataStorage routesStorage, FileStore extractor, AppExecutors executors,
                 AppDatabaseManager eventBus, Download download, Listener listener) {
        this.context = context;
        this.storage = routesStorage;
        this.extractor = extractor;
        this.executors = executors;
        this.eventBus = eventBus;
        this.download = download;
        this.listener = listener;
    }

    public Download getDownload() {
        return download;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * If a stop is already pending, reports the finish without starting the notifier's progress.
     */
    @WorkerThread
    private void download() {
        if (shouldStop()) {
            progressNotifier.stop();
            listener.onFinished(this, 0);
            return;
        }

        // Set under the lock so that a concurrent pause, fail or cancel sees it and leaves
        // reporting to this method's finally block.
        synchronized (this) {
            downloading = true;
        }
        progressNotifier.start();
        listener.onStart(this);

        try {
            paused = false;

            if (!initPaths()) {
                abortWithStatus(Download.STATUS_COMPLETE);
                return;
            }

            // When the temp file already holds the full update, the network steps are skipped and
            // the flow goes straight to the rename.
            if (isIncomplete()) {
                download.setStatus(4);
                publishProgress();
                lookupRemoteFile();
                if (shouldStop()) {
                    return;
                }
                fetchObject();
                if (shouldStop()) {
                    return;
                }
                publishProgress();
                verifyMd();
                if (shouldStop()) {
                    return;
                }
            }

            eventBus.getStatsDao().update(download);
            publishProgress();

            // Clears the previous data in the directory while keeping the temp file, so the rename
            // and extraction start from only the new data.
            downloadDir.deleteAllExcept("downloading.tmp");

            if (!tempFile.rename(archiveName)) {
                abortWithStatus(Download.STATUS_COMPLETE);
                return;
            }

            // With the names initPaths sets, both archive names end in .zip, so extraction follows
            // every successful rename.
            if (archiveName.toLowerCase().endsWith(".zip")) {
                StorageFile file = StorageFile.getChildFile(downloadDir, archiveName);
                try {
                    extractor.extract(file);
                } catch (IOException e) {
                    AppLog.printException(e);
                    abortWithStatus(Download.STATUS_COMPLETE);
                    return;
                }
            }

            download.markComplete();
            publishProgress();
        } finally {
            // A status still at DOWNLOADING with no abort means the run ended without finishing,
            // for example through an exception, so the status is reset and a generic error message
            // is supplied.
            synchronized (this) {
                if (download.isDownloading() && !aborted) {
                    download.setStatus(Download.STATUS_NONE);
                    if (errorResId == 0) {
                        errorResId = R.string.download_error;
                    }
                }
                downloading = false;
            }
            // Called only for its side effect of turning pending flags into a status before the
            // row is saved.
            shouldStop();
            eventBus.getStatsDao().update(download);
            progressNotifier.stop();
            listener.onFinished(this, errorResId);
        }
    }

    /**
     * Checks the flags in the order stopped, paused, aborted. For example, a pause after 5000
     * bytes sets status 3, while a pause with 0 bytes sets STATUS_NONE; a cancelled abort sets
     * status 2.
     */
    private synchronized boolean shouldStop() {
        if (stopped) {
            download.setStatus(Download.STATUS_NONE);
            return true;
        } else if (paused) {
            if (download.getDownloadedSize() == 0) {
                download.setStatus(Download.STATUS_NONE);
            } else {
                download.setStatus(3);
            }
            return true;
        } else if (aborted) {
            if (download.getAbortCause() == Download.STATUS_CANCELLED) {
                download.setStatus(2);
            } else {
                if (download.getDownloadedSize() == 0) {
                    download.setStatus(Download.STATUS_NONE);
                } else {
                    download.setStatus(3);
                }
            }
            return true;
        }
        return false;
    }

    private void fetchObject() {
        InputStream inputStream = null;
        OutputStream fileOutputStream = null;
        int problem = 0;
        try {
            GetObjectRequest objectRequest = new GetObjectRequest(bucketName, remoteFilePath);
            // Requests a byte range only when the saved count is positive and matches the temp
            // file's length; for example, 4096 saved bytes and a 4096-byte file resume from offset
            // 4096. Otherwise the whole object is requested.
            if (download.getDownloadedSize() > 0 && tempFile.exists() && tempFile.getSize() == download.getDownloadedSize()) {
                objectRequest.setRange(download.getDownloadedSize());
            }
            S3Object s3Object = s3Client.getObject(objectRequest);
            if (shouldStop()) {
                return;
            }

            // The abort cause is cleared once the object has been obtained.
            download.setAbortCause(Download.STATUS_NONE);

            Md5State state = download.getHashInfo();
            long downloadedSize = download.getDownloadedSize();
            // If the temp file length no longer matches the saved count, progress and hash state
            // are discarded and the file is opened without append, so it is rewritten from the
            // start.
            if (tempFile.getSize() != downloadedSize) {
                download.setDownloadedSize(0);
                download.setHashInfo(null);
                downloadedSize = 0;
            }
            if (downloadedSize == 0) {
                state = null;
            }

            md5Hasher = new Md5Hasher(state);

            float prevProgress = download.getProgress();
            inputStream = s3Object.getObjectContent();
            // Opens in append mode only when resuming from a nonzero offset.
            fileOutputStream = tempFile.openOutputStream(downloadedSize > 0);
            if (fileOutputStream == null) {
                abortWithStatus(Download.STATUS_COMPLETE);
                return;
            }

            byte[] reader = new byte[8192];
            int readed;
            long prevMs = System.currentTimeMillis();
            long curMs;

            download.setStatus(Download.STATUS_DOWNLOADING);
            eventBus.getStatsDao().update(download);
            publishProgress();

            // Only the volatile flags are read here, without the lock; shouldStop sets the
            // resulting status after the loop.
            while ((readed = inputStream.read(reader)) != -1) {
                if (stopped || paused || aborted) {
                    break;
                }

                fileOutputStream.write(reader, 0, readed);
                downloadedSize += readed;
                md5Hasher.update(reader, 0, readed);
                download.setDownloadedSize(downloadedSize);
                // Progress is measured against the listed object size; remoteSize is unboxed here,
                // so lookupRemoteFile must have set it.
                float newProgress = 100f * downloadedSize / remoteSize;

                // if progress change is greater than 0.1 update task's state
                if ((newProgress - prevProgress) > 0.1f) {
                    // Also throttled by time. For example, moving from 10.0 to 10.3 percent after
                    // 150 ms publishes nothing, and prevProgress stays put, so the next chunk
                    // checks again. A negative delta, where the clock moved back, publishes at
                    // once.
                    curMs = System.currentTimeMillis();
                    long deltaMs = curMs - prevMs;
                    if (deltaMs > 200 || deltaMs < 0) {
                        publishProgress();
                        prevMs = curMs;
                        prevProgress = newProgress;
                    }
                }
            }

            fileOutputStream.flush();
            fileOutputStream.close();

            // A short read while online marks the data as invalid; while offline it records the
            // no-connection cause instead.
            if (!shouldStop() && downloadedSize < remoteSize) {
                if (NetworkUtils.isConnected(context)) {
                    AppLog.debug(TAG, "Downloaded data is not equal to amazonFileSize: " + fileName);
                    abortWithStatus(Download.STATUS_INVALID);
                } else {
                    AppLog.debug(TAG, "Downloading is aborted - no Internet connection: " + fileName);
                    abortWithStatus(Download.STATUS_DOWNLOADING);
                }
            }

        } catch (IOException ex) {
            String ex_str = ex.toString().toLowerCase(Locale.US);
            // Any I/O error sets problem, which forces an abort in the finally block even when the
            // stream and hasher exist. Only timeouts are logged.
            if ((ex instanceof SocketTimeoutException) || (ex_str.contains("connection timed out"))) {
                AppLog.error(TAG, "IOException for key " + folderPath + " \n" + ex.getMessage());
            }
            problem = 1;
        } catch (AmazonClientException ex) {
            AppLog.error(TAG, "AmazonClientException is key " + folderPath + " \n" + ex.getMessage());
        } finally {
            if (!shouldStop()){
                // An I/O error, a missing stream or hasher, or a null hash state aborts the attempt
                // unless a stop is already pending.
                if (problem != 0 || inputStream == null || md5Hasher == null || md5Hasher.getState() == null){
                    abortWithStatus(Download.STATUS_DOWNLOADING);
                }
            }
            // The hash state is saved even on failure so a later resume continues the digest over
            // the bytes already written.
            if (md5Hasher != null){
                download.setHashInfo(md5Hasher.getState());
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            // if inputStream is not initialized exception was thrown in GetObjectRequest command
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Builds a new client on each call with 3 error retries and 20-second connection and socket
     * timeouts.
     */
    private void lookupRemoteFile() {
        String key1 = ConfigStringDecoder.decode(EmptyShortArrays.emptyShortsA);
        String key2 = ConfigStringDecoder.decode(EmptyShortArrays.emptyShortsB);
        BasicAWSCredentials credentials = new BasicAWSCredentials(key1, key2);

        ClientConfiguration clientConfiguration = new ClientConfiguration()
                .withMaxErrorRetry(3)
                .withConnectionTimeout(20000)
                .withSocketTimeout(20000);
        s3Client = new AmazonS3Client(credentials, clientConfiguration);

        // buckets with this prefix are served from the ap-southeast-2 endpoint
        if (guide.getS3BucketName().startsWith("com.activewayz")) {
            s3Client.setEndpoint("https://s3-ap-southeast-2.amazonaws.com");
        }

        if (shouldStop()) {
            return;
        }

        ListObjectsRequest listRequest = new ListObjectsRequest()
                .withBucketName(bucketName)
                .withPrefix(folderPath);

        remoteFilePath = null;
        remoteSize = null;

        if (shouldStop()) {
            return;
        }

        try {
            // Only the first page of the listing is searched, and the first key ending in fileName
            // is used.
            ObjectListing objectList = s3Client.listObjects(listRequest);
            for (S3ObjectSummary summary : objectList.getObjectSummaries()) {
                String key = summary.getKey();
                if (key.endsWith(fileName)) {
                    remoteFilePath = key;
                    remoteSize = summary.getSize();
                    remoteETag = summary.getETag();
                    break;
                }
            }

            listRequest.setMarker(objectList.getNextMarker());
        } catch (AmazonClientException ex) {
            // Online failures are reported and abort the run; offline failures set the
            // no-connection message.
            if (NetworkUtils.isConnected(context)) {
                AppLog.reportException(ex);
                abortWithStatus(Download.STATUS_COMPLETE);
            } else {
                errorResId = R.string.no_intent_message;
                abortWithStatus(Download.STATUS_DOWNLOADING);
            }
            return;
        }

        if (shouldStop()) {
            return;
        }

        if (remoteFilePath == null) {
            AppLog.error(TAG, "Empty amazonFilePath");
            abortWithStatus(Download.STATUS_COMPLETE);
            return;
        }
        if (remoteSize == null) {
            AppLog.error(TAG, "amazonSize is null");
            abortWithStatus(Download.STATUS_COMPLETE);
            return;
        }
        // Without a pending update, the listed size must equal the stored size.
        if (!download.hasUpdate() && remoteSize != download.getSize()) {
            AppLog.debug(TAG, "invalid item size: guideId=" + download.getGuideId() + ", file=" + download.getName());
            abortWithStatus(Download.STATUS_INVALID);
            return;
        }
        if (remoteETag == null) {
            AppLog.error(TAG, "amazonETag is null");
            abortWithStatus(Download.STATUS_COMPLETE);
            return;
        }

        // Adopts the listed size as the update size. For example, an expected 1000 bytes against a
        // listed 1024 becomes 1024, which then drives isIncomplete and progress.
        if (download.hasUpdate() && download.getUpdateSize() != remoteSize) {
            AppLog.error(TAG, "File size on amazon is not equal to update size: " + download.getName());
            download.setUpdateSize(remoteSize);
        }
    }

    /**
     * Builds the S3 prefix and local names. For example, guide id G with data type Terrain gives
     * prefix G/tile-folders, remote file Terrain.zip, the map directory for Terrain and the
     * archive name map.zip. Photos use the AndroidPhotos prefix and photos_1.zip.
     */
    private boolean initPaths() {
        guide = download.getGuide();
        bucketName = guide.getS3BucketName();

        folderPath = guide.getGuideId();
        folderPath += "/";
        if (download.getDataType().equals(Download.TYPE_WAYPOINT_PHOTOS)) {
            folderPath += "AndroidPhotos";
            fileName = "photos_1.zip";
            downloadDir = storage.getPhotosDir(guide.getGuideId());
            archiveName = "photos.zip";
        } else {
            folderPath += "tile-folders";
            fileName = download.getDataType() + ".zip";
            downloadDir = storage.getMapDir(guide.getGuideId(), download.getDataType());
            archiveName = "map.zip";
        }

        if (downloadDir == null) {
            AppLog.error(TAG, "Unable to initialize downloader dir: " + folderPath);
            return false;
        }

        tempFile = StorageFile.openChildFile(downloadDir, "downloading.tmp");
        if (tempFile == null) {
            AppLog.error(TAG, "Unable to initialize temp file: " + downloadDir.getAbsolutePath() + "/" + folderPath + "/downloading.tmp");
            return false;
        }

        return true;
    }

    /**
     * Counts as complete only when the downloaded count equals updateSize and the temp file exists
     * with that same length.
     */
    private boolean isIncomplete() {
        if (download.getUpdateSize() != download.getDownloadedSize()) {
            return true;
        }
        if (!tempFile.exists()) {
            return true;
        }
        return tempFile.getSize() != download.getUpdateSize();
    }

    /**
     * The notifier check lets this run before a notifier exists; listeners are always told.
     */
    private void publishProgress() {
        if (progressNotifier != null) {
            progressNotifier.updateNotification();
        }
        listener.onProgress(this);
    }

    /**
     * Compares the hex digest with the ETag ignoring case. A mismatch aborts the run and zeroes
     * the downloaded count so the next attempt starts over; a match clears the saved hash state.
     */
    private void verifyMd() {
        String md5 = md5Hasher.digest();
        if (!remoteETag.toLowerCase().equals(md5.toLowerCase())) {
            AppLog.debug(TAG, "MD5 error - AmazonMD5: " + remoteETag + ", downloadedMD5: " + md5);
            abortWithStatus(Download.STATUS_ABORTED);
            download.setDownloadedSize(0);
        } else {
            download.setHashInfo(null);
        }
    }

    /**
     * Only records the abort; the next shouldStop check turns it into a status.
     */
    protected void abortWithStatus(int status) {
        aborted = true;
        download.setAbortCause(status);
    }

    /**
     * Never cleared by start, so a stopped task stops at its first check on every later run.
     */
    void stop() {
        stopped = true;
    }

    /**
     * Each run gets a fresh notifier. Clearing a previous abort or pause here keeps a retry or
     * resume from stopping at once. The stopped flag is never cleared.
     */
    void start() {
        progressNotifier = new DownloadNotification(context, download);
        aborted = false;
        paused = false;
        download.setAbortCause(Download.STATUS_NONE);
        executors.getComputeExecutor().execute(this::download);
    }

    /**
     * fail, pause and cancel all work under the lock: when no run is in progress they set the
     * status and report the finish here; otherwise the worker sees the flag at its next check and
     * its finally block reports.
     */
    void fail() {
        synchronized (this) {
            abortWithStatus(Download.STATUS_FAILED);
            if (!downloading) {
                shouldStop();
                if (progressNotifier != null) {
                    progressNotifier.stop();
                }
                listener.onFinished(this, 0);
            }
        }
    }
    void pause() {
        synchronized (this) {
            paused = true;
            if (!downloading) {
                shouldStop();
                if (progressNotifier != null) {
                    progressNotifier.stop();
                }
                listener.onFinished(this, 0);
            }
        }
    }
    void cancel() {
        synchronized (this) {
            abortWithStatus(Download.STATUS_CANCELLED);
            if (!downloading) {
                shouldStop();
                if (progressNotifier != null) {
                    progressNotifier.stop();
                }
                listener.onFinished(this, 0);
            }
        }
    }

    /**
     * Replaces the row this task updates; initPaths reads the guide from it at the next run.
     */
    public void setDownload(Download download) {
        this.download = download;
    }

    public void incrementRetryCount() {
        retryCount += 1;
    }
}
