/*
 * Sends JSON and query-string HTTP requests through one OkHttp client and returns each response
 * body as a String. Every request method first sets the client's connect and read timeouts to five
 * minutes. It then builds a Request, runs it synchronously on the calling thread, logs it and
 * reads the whole body. Query strings are built on a Uri.Builder kept in a field, so successive
 * calls on one instance reuse that builder and clear its query before each use. Exceptions thrown
 * inside each method's try block are logged and turned into a null return, so callers get null
 * both for network failures and for bad input such as a null id.
 */
package com.network;

import android.content.Context;
import android.net.Uri;

import com.pridevik.Logger;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

/**
 * Concrete subclasses must implement getUrl(). The client, media type and query builder are
 * created once per instance in the constructor and shared by every request method.
 */
abstract public class BasePullPushHelper {

	public final Context fContext;
	/**
	 * The JSON media type attached to every POST and PUT body, so the server receives Content-Type
	 * application/json; charset=utf-8.
	 */
	private final MediaType fMediaType;
	private final OkHttpClient fHttpClient;
	/**
	 * This builder has no scheme, authority or path, so build() yields a Uri that holds only the
	 * query. It keeps parameters from the previous request, which is why every user clears it
	 * first.
	 */
	private final Uri.Builder fUriBuilder;

	public BasePullPushHelper( Context context ) {
		super();
		fContext = context;
		fMediaType = MediaType.parse("application/json; charset=utf-8");
		// The helper returns a default OkHttpClient. Timeouts are not set here; each request
		// method sets them just before its call.
		fHttpClient = getUnsafeOkHttpClient();
		fUriBuilder = new Uri.Builder();
	}

    /**
     * @param postUrl URL to POST
     * @param json data to be sent as JSON object
     * @return result as String returned by the POST Request
     */
    public String remotePostTest( String postUrl , String json ){
        Logger.d(Logger.REMOTE_REPOSITORY, "Post request initiated, url : " + postUrl + " data : " + json );
        Logger.d(Logger.REMOTE_REPOSITORY , "Post request url : " + postUrl );
        Logger.d(Logger.REMOTE_REPOSITORY , "Post request token : " + "" );

        // In this OkHttp API the timeout setters change the shared client itself. The five-minute
        // values therefore stay in effect for later requests from this instance as well.
        fHttpClient.setConnectTimeout( 5 , TimeUnit.MINUTES );
        fHttpClient.setReadTimeout( 5 , TimeUnit.MINUTES );

        try{
            // The json string is encoded with the UTF-8 charset named in fMediaType.
            RequestBody body = RequestBody.create(fMediaType, json);
            Request request = new Request.Builder()
                .url(postUrl)
                .post(body)
                .addHeader("x-access-token", "")
                .build();
            Logger.d(Logger.REMOTE_REPOSITORY , "Post request : " + request.toString() );
            // execute() blocks the calling thread until a response arrives or a timeout or I/O
            // error is thrown. Any such error is caught below and yields null.
            Response response = fHttpClient.newCall(request).execute();
            if( response == null ){
                Logger.w(Logger.REMOTE_REPOSITORY, "Post empty reponse received" );
                return null;
            }else{
                Logger.d(Logger.REMOTE_REPOSITORY, "Post response : " + response.toString() );
                Logger.d( Logger.REMOTE_REPOSITORY , "Post response : " + response.body().toString() );
                // string() reads the entire body and closes it, so it can run only once; the
                // toString() on the line above only describes the body object. The status code is
                // never checked, so an error status such as 404 still returns its body text.
                return response.body().string();
            }
        }catch( Exception ex ){
            Logger.e(Logger.REMOTE_REPOSITORY, "Exception while post request" , ex );
            return null;
        }
    }

    public String remoteGet( String url , Hashtable<String, String> params ){
        Logger.i( Logger.REMOTE_REPOSITORY , "remote get, url " + url + " params " + params );

        try{
            String query = "";

            if( params != null && params.size() > 0 ) {
                // Removes parameters left over from an earlier call on this instance. Without this
                // step they would be merged into this query.
                fUriBuilder.clearQuery();
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if( value != null && value.length() > 0) {
                        fUriBuilder.appendQueryParameter(key, value);
                    }
                }
                Uri uri = fUriBuilder.build();
                // getEncodedQuery() returns the percent-encoded "k=v&k2=v2" form. It returns null
                // when every value was skipped, and the URL step below treats null like an empty
                // query.
                query = uri.getEncodedQuery();
            }

            Logger.i( Logger.REMOTE_REPOSITORY , "remote get, query " + query );

            Logger.d(Logger.REMOTE_REPOSITORY , "Get request token : " + "" );
            fHttpClient.setConnectTimeout( 5 , TimeUnit.MINUTES );
            fHttpClient.setReadTimeout(5, TimeUnit.MINUTES);

            Request request;
            // A "?" is added only when the query is non-empty, so a null or empty params map
            // leaves url unchanged.
            request = new Request.Builder()
                    .url(url + (query == null || query.length() == 0 ? "" : "?" + query) )
                    .addHeader("x-access-token", "")
                    .build();
            Logger.d(Logger.REMOTE_REPOSITORY, "Get request : " + request.toString() );
            Response response = fHttpClient.newCall( request ).execute();
            if( response == null ){
                Logger.w(Logger.REMOTE_REPOSITORY, "Get empty reponse received" );
                return null;
            }else{
                Logger.d(Logger.REMOTE_REPOSITORY, "Get response : " + response.toString() );
                Logger.d( Logger.REMOTE_REPOSITORY, "Get response : " + response.body().toString() );
                return response.body().string();
            }
        }catch( Exception ex ){
            Logger.e( Logger.REMOTE_REPOSITORY , "Exception found, while remote get" , ex );
            return null ;
        }
    }

    /**
     * Same as remoteGet with params. json is not sent, as OkHttp lets no GET request carry a body.
     * Any exception returns null.
     */
    public String remoteGet( String url , Hashtable<String, String> params , String json ){
        Logger.i( Logger.REMOTE_REPOSITORY , "remote get, url " + url + " params " + params );

        try{
            String query = "";

            if( params != null && params.size() > 0 ) {
                fUriBuilder.clearQuery();
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if( value != null && value.length() > 0) {
                        fUriBuilder.appendQueryParameter(key, value);
                    }
                }
                Uri uri = fUriBuilder.build();
                query = uri.getEncodedQuery();
            }

            Logger.i( Logger.REMOTE_REPOSITORY , "remote get, query " + query );

            Logger.d(Logger.REMOTE_REPOSITORY , "Get request token : " + "" );
            fHttpClient.setConnectTimeout( 5 , TimeUnit.MINUTES );
            fHttpClient.setReadTimeout(5, TimeUnit.MINUTES);

            Request request;
            // method("GET", null) matches the builder's default, and no body is attached.
            request = new Request.Builder()
                    .url(url + (query == null || query.length() == 0 ? "" : "?" + query) )
                    .method("GET", null)
                    .addHeader("x-access-token", "")
                    .build();
            Logger.d(Logger.REMOTE_REPOSITORY, "Get request : " + request.toString() );
            Response response = fHttpClient.newCall( request ).execute();
            if( response == null ){
                Logger.w(Logger.REMOTE_REPOSITORY, "Get empty reponse received" );
                return null;
            }else{
                Logger.d(Logger.REMOTE_REPOSITORY, "Get response : " + response.toString() );
                Logger.d( Logger.REMOTE_REPOSITORY, "Get response : " + response.body().toString() );
                return response.body().string();
            }
        }catch( Exception ex ){
            Logger.e( Logger.REMOTE_REPOSITORY , "Exception found, while remote get" , ex );
            return null ;
        }
    }

    /**
     * Plain GET that uses url as given. Unlike the other request methods, it builds no query and
     * sends no x-access-token header.
     */
    public String remoteGet( String url ){
        try{
            fHttpClient.setConnectTimeout( 5 , TimeUnit.MINUTES );
            fHttpClient.setReadTimeout(5, TimeUnit.MINUTES);

            Request request;
            request = new Request.Builder()
                    .url(url)
                    .build();
            Logger.d(Logger.REMOTE_REPOSITORY, "Get request : " + request.toString() );
            Response response = fHttpClient.newCall( request ).execute();
            if( response == null ){
                Logger.w(Logger.REMOTE_REPOSITORY, "Get empty reponse received" );
                return null;
            }else{
                Logger.d(Logger.REMOTE_REPOSITORY, "Get response : " + response.toString() );
                Logger.d( Logger.REMOTE_REPOSITORY, "Get response : " + response.body().toString() );
                return response.body().string();
            }
        }catch( Exception ex ){
            Logger.e( Logger.REMOTE_REPOSITORY , "Exception found, while remote get" , ex );
            return null ;
        }
    }

    public String remotePut(String putUrl, Long id, String json) {
        Logger.d(Logger.REMOTE_REPOSITORY, "Put request initiated, id : " + id + " data : " + json);
        fHttpClient.setConnectTimeout(5, TimeUnit.MINUTES);
        fHttpClient.setReadTimeout(5, TimeUnit.MINUTES);

        try {

            RequestBody body = RequestBody.create(fMediaType, json);
            Request request = new Request.Builder()
                    .url(putUrl + "/" + id.toString())
                    .put(body)
                    .addHeader("x-access-token", "")
                    .build();
            Logger.d(Logger.REMOTE_REPOSITORY, "Put request : " + request.toString());
            Response response = fHttpClient.newCall(request).execute();
            // response is used here without a null check. Any exception raised while reading it is
            // caught and yields null.
            Logger.d(Logger.REMOTE_REPOSITORY, "Put response : " + response.toString());
            Logger.d(Logger.REMOTE_REPOSITORY, "Put response : " + response.body().toString());
            return response.body().string();
        } catch (Exception ex) {
            Logger.e(Logger.REMOTE_REPOSITORY, "Exception found, while remote put", ex);
            return null;
        }
    }

    /**
     * Builds the query the same way as remoteGet, on the same shared builder, then sends json as
     * the PUT body to putUrl with that query appended.
     */
    public String remotePut( String putUrl , Hashtable<String, String> params , String json ){
        Logger.i( Logger.REMOTE_REPOSITORY , "Put request initiated, url " + putUrl + " params " + params );

        String query = "";

        if( params != null && params.size() > 0 ) {
            fUriBuilder.clearQuery();
            for (String key : params.keySet()) {
                String value = params.get(key);
                if( value != null && value.length() > 0) {
                    fUriBuilder.appendQueryParameter(key, value);
                }
            }
            Uri uri = fUriBuilder.build();
            query = uri.getEncodedQuery();
        }

        fHttpClient.setConnectTimeout( 5 , TimeUnit.MINUTES );
        fHttpClient.setReadTimeout(5, TimeUnit.MINUTES);

        try{
            RequestBody body = RequestBody.create(fMediaType, json);
            Request request = new Request.Builder()
                    .url(putUrl + (query == null || query.length() == 0 ? "" : "?" + query) )
                    .put(body)
                    .addHeader("x-access-token" , "")
                    .build();
            Logger.d(Logger.REMOTE_REPOSITORY, "Put request : " + request.toString() );
            Response response = fHttpClient.newCall( request ).execute();
            Logger.d(Logger.REMOTE_REPOSITORY, "Put response : " + response.toString() );
            Logger.d(Logger.REMOTE_REPOSITORY , "Put response : " + response.body().toString() );
            return response.body().string();
        }catch( Exception ex ){
            Logger.e( Logger.REMOTE_REPOSITORY , "Exception found, while remote put" , ex );
            return null ;
        }
    }

    public String remoteDelete(String deleteUrl, Long id, String json) {
        Logger.d(Logger.REMOTE_REPOSITORY, "Delete request initiated, id : " + id + " data : " + json);
        fHttpClient.setConnectTimeout(5, TimeUnit.MINUTES);
        fHttpClient.setReadTimeout(5, TimeUnit.MINUTES);

        try{
            Request request = new Request.Builder()
                    .delete()
                    .url(deleteUrl + "/" + id.toString())
                    .addHeader("x-access-token" , "")
                    .build();
            Logger.d(Logger.REMOTE_REPOSITORY, "Put request : " + request.toString() );
            Response response = fHttpClient.newCall(request).execute();
            Logger.d(Logger.REMOTE_REPOSITORY, "Post response : " + response.toString() );
            Logger.d(Logger.REMOTE_REPOSITORY , "Post response : " + response.body().toString() );
            return response.body().string();
        }catch( Exception ex ){
            Logger.e( Logger.REMOTE_REPOSITORY , "Exception found, while remote put" , ex );
            return null ;
        }
    }

    private static OkHttpClient getUnsafeOkHttpClient() {
        return new OkHttpClient();
    }

    abstract protected String getUrl();

}
