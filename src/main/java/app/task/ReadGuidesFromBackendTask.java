/*
 * Refreshes the local guide catalog from the backend. doWork() first waits for the download
 * manager's clearQueue() LiveData, then swaps that source for backend.fetchTrailGuides(). A
 * completed response with a non-empty guide summary is saved on the disk IO executor: guides are
 * inserted, updated or deleted, the repository is marked synced, search tag categories are rebuilt
 * inside a transaction, entries may be merged into the model cache, and a completed status is
 * posted. Any other finished response goes to dispatchBackendResult, and an exception while saving
 * posts StatusUnknownError with code 1013.
 */
package app.task;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.backend.ListResult;
import com.telrerix.internals.model.CategoryValue;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;
import com.telrerix.internals.model.SearchTagCategory;

import app.account.DataManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.account.TypedResult;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.CacheFlags;
import app.dao.SearchTagCategoryDao;
import app.dao.SearchTagDao;
import app.dao.TrailGuideDao;
import app.di.AppContainer;
import app.download.DownloadManager;
import app.util.StringUtils;
import logging.AppLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReadGuidesFromBackendTask extends OperationTask {
    private BackendManager backend;
    private DataManager repository;
    private AppExecutors executors;
    private AppDatabaseManager database;
    private TrailGuideDao guideDao;
    private SearchTagCategoryDao waypointDao;
    private SearchTagDao trackDao;
    private DownloadManager remoteSource;

    ReadGuidesFromBackendTask(TaskStatus status, Context context, DataManager repository,
            BackendManager backend, AppExecutors executors, DownloadOperation tracker) {
        super(context, status, tracker);
        this.repository = repository;
        this.backend = backend;
        this.executors = executors;
        database = AppContainer.getInstance().getDatabaseManager();
        guideDao = database.getFilterDao();
        trackDao = database.getSyncDao();
        waypointDao = database.getSearchDao();
        remoteSource = AppContainer.getInstance().getDownloadManager();
    }

    /**
     * Removing the clearQueue source first means a later emission from it cannot start a second
     * fetch.
     */
    private void onGuidesLoaded(LiveData source, Void aVoid) {
        result.removeSource(source);
        result.addSource(backend.fetchTrailGuides(), this::onBackendResponse);
    }

    /**
     * Runs on the disk IO thread. Guides are written before markSynced(), and the categories
     * afterwards; a failure at any step skips the completed post and reports the exception message
     * instead.
     */
    private void saveBackendResult(TypedResult actionResult) {
        try {
            // save guides
            saveGuides(((ListResult) actionResult.getTypedData()).summary);
            repository.setCustomDataRequired(true);
            repository.markSynced();
            // save search tag categories and their values
            saveInTransaction(((ListResult) actionResult.getTypedData()).items,
                    ((ListResult) actionResult.getTypedData()).summary);
            if (CacheFlags.isEnabled()) {
                AppContainer.getInstance().getModelCache().mergeItems(((ListResult) actionResult.getTypedData()).entries);
            }
            postResult(StatusResult.ofCompleted());
        } catch (Exception ex) {
            AppLog.printException(ex);
            postStatusMessage(TaskStatus.StatusUnknownError, 1013, ex.getMessage());
        }
    }

    private void saveGuides(GuideList guides) {
        // Starts from every stored id and strikes out each incoming one, so the leftovers are the
        // guides to delete; for example stored {a,b,c} and incoming {a,c,d} deletes b, while d is
        // inserted by saveGuide.
        Set<String> removedIds = new HashSet<>(guideDao.getGuideIds());
        for (Guide guide : guides) {
            removedIds.remove(guide.getGuideId());
            // Only guides without a parent get a section count, taken from their children in this
            // list; child guides always get 0.
            if (StringUtils.isNullOrEmpty(guide.getParentGuideId())) {
                guide.setSectionQuantity(guides.findChildGuides(guide).size());
            } else {
                guide.setSectionQuantity(0);
            }
            List<String> bundleOwnerIds = null;
            // Inverts the bundled lists: if guide X bundles [A,B], then A and B each get owners
            // [X]. A guide that no other guide bundles keeps null rather than an empty list.
            for (Guide ownerGuide : guides) {
                if (ownerGuide.getBundledGuideIds() != null
                        && ownerGuide.getBundledGuideIds().contains(guide.getGuideId())) {
                    if (bundleOwnerIds == null) {
                        bundleOwnerIds = new ArrayList<>();
                    }
                    bundleOwnerIds.add(ownerGuide.getGuideId());
                }
            }
            guide.setBundleOwnerIds(bundleOwnerIds);
            saveGuide(guide);
        }
        for (String id : removedIds) {
            guideDao.delete(id);
        }
    }

    private void saveGuide(Guide guide) {
        // An existing row keeps its locally stored image and icon dates only while they match the
        // server dates; a mismatch clears the date on the stored copy before copyPurchaseFrom()
        // reads purchase data from it, and the incoming guide then overwrites the row.
        Guide localGuide = guideDao.findGuide(guide.getGuideId());
        if (localGuide == null) {
            guideDao.insertGuide(guide);
        } else {
            if (localGuide.getPreviewImageDateLocal() != null && !localGuide.getPreviewImageDateLocal().equals(guide.getPreviewImageDate())) {
                localGuide.setPreviewImageDateLocal(null);
            }
            if (localGuide.getIconFileDateLocal() != null && !localGuide.getIconFileDateLocal().equals(guide.getIconFileDate())) {
                localGuide.setIconFileDateLocal(null);
            }
            guide.copyPurchaseFrom(localGuide);
            guideDao.updateGuide(guide);
        }
    }

    /**
     * Collects every search tag used by any guide, then clears all categories and inserts each one
     * again. A value is stored only when some guide uses it, and it is linked to the category's
     * newly generated id.
     */
    private void linkTracks(GuideList guides, List trackList) {
        Set<String> tracksInGuides = new HashSet<>();
        for (Guide guide : guides) {
            if (guide.getSearchTags() != null) {
                tracksInGuides.addAll(guide.getSearchTags());
            }
        }
        waypointDao.clear();
        for (SearchTagCategory category : ((List<SearchTagCategory>) trackList)) {
            long categoryId = waypointDao.insert(category);
            category.setId(categoryId);
            // keep only the values used by the guides
            for (CategoryValue value : category.getItems()) {
                if (tracksInGuides.contains(value.value)) {
                    value.setCategoryId(categoryId);
                    trackDao.insert(value);
                }
            }
        }
    }

    private void saveInTransaction(List items, GuideList guides) {
        // The transaction makes the clear and the reinserts one unit: if an insert throws, the old
        // categories stay and the exception reaches the catch in saveBackendResult.
        database.getDatabase().runInTransaction(() -> {
            linkTracks(guides, items);
        });
    }

    /**
     * Emissions that are not finished are ignored. A completed response with no guides takes the
     * error path, so the stored guides are never deleted because of an empty list.
     */
    private void onBackendResponse(TypedResult result) {
        if (isCancelled()) {
            return;
        }
        if (result.isFinished()) {
            if (result.isCompleted() && result.getTypedData() != null && ((ListResult) result.getTypedData()).summary.size() > 0) {
                executors.getDiskIO().execute(() -> saveBackendResult(result));
            } else {
                AppLog.debug("TaskReadGuidesFromBackend", "onBackendError");
                super.dispatchBackendResult(result);
            }
            AppLog.debug("TaskReadGuidesFromBackend", "End");
        }
    }

    @Override protected void onCancelled() {
        super.onCancelled();
        AppLog.debug("TaskReadGuidesFromBackend", "Canceled");
    }

    @Override public void doWork() {
        AppLog.debug("TaskReadGuidesFromBackend", "Start");
        LiveData<Void> readRequest = remoteSource.clearQueue();
        result.addSource(readRequest, aVoid -> onGuidesLoaded(readRequest, aVoid));
    }
}
