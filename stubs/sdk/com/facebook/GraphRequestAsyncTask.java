// Stand-in for the Facebook SDK Graph request task.
package com.facebook;

/**
 * Runs each request on its own via executeAsync; the SDK task sends them as one batch.
 */
public class GraphRequestAsyncTask {
    private final GraphRequest[] requests;

    public GraphRequestAsyncTask(GraphRequest... requests) {
        this.requests = requests;
    }

    public void execute() {
        for (GraphRequest request : requests) {
            request.executeAsync();
        }
    }
}
