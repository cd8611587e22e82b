/*
 * Computes elevation info for a range of a trail list on a background thread and hands the result
 * out through LiveData. getElevationInfo stores the request parameters under the object lock. It
 * then returns the pending LiveData, a cached result or an immediate null result, or it starts
 * computeElevation on a new thread. computeElevation copies the parameters, calculates without
 * holding the lock and keeps the result only if the parameters are unchanged; otherwise it
 * calculates again. Every access to the shared fields goes through the object lock, and
 * resultMediator is non-null only while a calculation thread is pending.
 */
package app.trail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telrerix.internals.model.TrailList;

import logging.AppLog;

/* Holds trail data to calculate elevations.
 * The private method is run on background thread.
 */
public final class ElevationInfoHolder {

    // holds detailed elevation info for the current trail part
    private ElevationInfo elevationInfo;
    /**
     * LiveData returned to every caller while a calculation runs; computeElevation posts the
     * result to it and then sets it back to null.
     */
    private MediatorLiveData<ElevationInfo> resultMediator;
    private boolean reversed;
    private boolean forward;

    /**
     * Requested distance range, boxed but compared by value after unboxing; reset puts both back
     * to 0, which makes the range invalid.
     */
    private Float lowestDir = 0f;
    private Float highestDir = 0f;

    private TrailList trailList;

    /**
     * Needs a list and a strictly increasing range, so a request from 2 to 2 is rejected just like
     * a missing list.
     */
    private boolean hasValidRange() {
        return trailList != null && lowestDir < highestDir;
    }

    /**
     * Runs on its own thread. The loop stops once data exists, once a result for the current
     * parameters exists or once the range becomes invalid, for example when reset clears trailList.
     */
    private void computeElevation() {

        synchronized (this) {
            // Replaces any earlier result before the loop, so the data check below only concerns
            // what this run produces.
            elevationInfo = new ElevationInfo();
        }

        // calc on background thread
        while (true) {
            TrailList list;
            float from;
            float to;
            boolean fwd;
            boolean rev;
            // Copies the parameters under the lock, so the slow calculation below works on one
            // consistent set even if getElevationInfo changes them meanwhile.
            synchronized (this) {
                if (elevationInfo.hasElevationData() || !hasValidRange()) {
                    break;
                }
                list = trailList;
                from = lowestDir;
                to = highestDir;
                fwd = forward;
                rev = reversed;
            }
            // The calculation runs outside the lock, so callers of getElevationInfo are not
            // blocked while it works.
            ElevationInfo info = new ElevationInfo();
            info.prepare(list, from, to, fwd, rev);
            info.calculate();
            synchronized (this) {
                // Keeps the result only if no call changed the parameters during the calculation;
                // otherwise the loop recalculates with the new values.
                if (list == trailList && from == lowestDir && to == highestDir && fwd == forward && rev == reversed) {
                    elevationInfo = info;
                    break;
                }
            }
        }

        // notify observers that the data is ready
        synchronized (this) {
            // Clearing the mediator makes the next call with the same parameters take the cached
            // branch instead of getting this finished LiveData.
            resultMediator.postValue(elevationInfo);
            resultMediator = null;
        }
        AppLog.debug("ElevationInfoHolder", "getElevationInfo(): post updated elevationInfo; lowestDir=" + lowestDir + ", highestDir=" + highestDir + ", length=" + elevationInfo.getTrailLength());
    }

    /**
     * Makes hasValidRange false, so a running thread stops at its next check and posts what it
     * holds; resultMediator is left untouched.
     */
    public synchronized void reset() {
        if (elevationInfo != null) {
            elevationInfo.reset();
        }
        trailList = null;
        lowestDir = 0f;
        highestDir = 0f;
    }

    public synchronized LiveData<ElevationInfo> getElevationInfo (TrailList trailList_, float fromDistance, float toDistance, boolean forward_, boolean reversed_) {
        // a reversed request is also treated as forward
        if (reversed_) {
            forward_ = true;
        }
        // Any changed parameter resets the stored state; if a thread is already running, its
        // mediator is returned below and the thread picks up the new values when its result fails
        // the parameter check.
        if (trailList != trailList_ || forward != forward_ || reversed != reversed_ || lowestDir != fromDistance || highestDir != toDistance) {
            AppLog.debug("ElevationInfoHolder", "getElevationInfo(): reset ElevationInfo parameters");
            reset();
            trailList = trailList_;
            lowestDir = fromDistance;
            highestDir = toDistance;
            forward = forward_;
            reversed = reversed_;
        }
        else if (resultMediator != null) {
            AppLog.debug("ElevationInfoHolder", "getElevationInfo(): return resultMediator with the same parameters");
            return resultMediator;
        }
        else if (elevationInfo != null && elevationInfo.hasElevationData()) {
            AppLog.debug("ElevationInfoHolder", "getElevationInfo(): return cached ElevationInfo");
            MediatorLiveData<ElevationInfo> result = new MediatorLiveData<>();
            result.setValue(elevationInfo);
            return result;
        }

        if (resultMediator != null) {
            // in case this method was called while thread was working
            AppLog.debug("ElevationInfoHolder", "getElevationInfo(): return ElevationInfo with new parameters parameters");
            return resultMediator;
        }

        // Example: a non-null list with range 0 to 5 starts a thread and returns its pending
        // LiveData, while range 5 to 5 returns a LiveData already holding null.
        if (hasValidRange()) {
            resultMediator = new MediatorLiveData<>();
            new Thread(this::computeElevation).start();
            AppLog.debug("ElevationInfoHolder", "getElevationInfo(): started new updating thread; lowestDir=" + lowestDir + ", highestDir=" + highestDir);
            return resultMediator;
        } else {
            AppLog.debug("ElevationInfoHolder", "getElevationInfo(): abort");
            MediatorLiveData<ElevationInfo> result = new MediatorLiveData<>();
            result.setValue(null);
            return result;
        }
    }
}
