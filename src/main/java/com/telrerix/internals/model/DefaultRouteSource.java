/*
 * Builds a guide marked non-empty whose track file is a placeholder route with id 0, an empty
 * guide id and the name Dummy.
 */
package com.telrerix.internals.model;

public class DefaultRouteSource extends Guide {
    public DefaultRouteSource() {
        setEmpty(Boolean.FALSE);
        setTrackFile(new DummyRoute());
    }

    public static class DummyRoute extends TrailGuideRoute {
        public DummyRoute() {
            this.setId((long)0);
            this.setGuideIdValue("");
            this.setName("Dummy");
        }
    }
}
