/*
 * Declares the Retrofit GET endpoints, paths relative to a base URL; every method returns void and
 * hands its parsed result or error to the Callback asynchronously. One fetches the content list,
 * one a version string, and six a CanVote from per-name paths.
 */
package dddd.com.elacor.api;

import dddd.com.elacor.models.CanVote;
import dddd.com.elacor.models.Content;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;

public interface Api {
    @GET("/contentandroid.json")
    public void getData(Callback<ArrayList<Content>> response);

    @GET("/androidversion.json")
    public void checkUpadte(Callback<String> retrofit);

    @GET("/canvote/tuist.json")
    public void checkTuist(Callback<CanVote> retrofit);

    @GET("/canvote/rexa.json")
    public void checkRexa(Callback<CanVote> retrofit);

    @GET("/canvote/tafdup.json")
    public void checkTafdup(Callback<CanVote> retrofit);

    @GET("/canvote/eul.json")
    public void checkEul(Callback<CanVote> retrofit);

    @GET("/canvote/tmuc.json")
    public void checkTmuc(Callback<CanVote> retrofit);

    @GET("/canvote/cartola.json")
    public void checkCartola(Callback<CanVote> retrofit);
}
