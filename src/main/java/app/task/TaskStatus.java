package app.task;

/**
 * A task posts its own status when it starts; OperationQueue adds StatusPendingNextTask between
 * tasks and StatusCompleted once none are left.
 */
public enum TaskStatus {
    /** The initialization started */
    StatusInitialization,
    /** The queue moves on to the next task */
    StatusPendingNextTask,
    StatusSynchronizing,
    /** The sign in started */
    StatusSigningIn,
    /** The sign up started */
    StatusSigningUp,
    /** The sign out started */
    StatusSigningOut,
    /** The check for update started */
    StatusCheckForUpdate,
    /** The reload started */
    StatusReloading,
    StatusLoadingRoutes,
    StatusLoadingNotes,
    /** The purchases loading started */
    StatusLoadingGooglePlayPurchases,
    /** The tracks are loading for the selected route */
    StatusLoadingSelectedRouteTracks,
    StatusPreparingSelectedRouteTracks,
    /** The waypoints are loading for the selected route */
    StatusLoadingSelectedRouteWaypoints,
    /** The comments are loading for the selected route */
    StatusLoadingSelectedRouteComments,
    /** The customer data are loading */
    StatusLoadingCustomData,

    /**
     * Posted by OperationQueue when its pending tasks run out, not by any single task.
     */
    StatusCompleted,
    StatusAborted,
    /** The customer data uploading */
    StatusSyncCustomData,

    /** The error returned. We have no access to the Internet */
    StatusInternetConnectionError,
    /** The error returned. We have no access to the server */
    StatusBackendConnectionError,
    /** The connection with the server is not stable */
    StatusConnectionBad,
    StatusBackendAuthError,
    StatusEmailNotFound,
    StatusInvalidEmail,
    StatusUserNameAlreadyUsed,
    StatusEmailAlreadyUsed,
    StatusError,
    /** The unknown error returned */
    StatusUnknownError,
    /** The partially loaded data returned */
    StatusPartialDataLoaded,
    StatusUnknownFileType,
}
