// Stand-in for the app's backend (de-api, de-incentive and kiosk hosts), written for this project: what a handler is.
package backend;

/**
 * One endpoint's logic. Backend routes a request to it by method and path, after the session
 * check when the route needs one; whatever it throws is answered with a 500.
 */
interface Endpoint {
    Reply serve(ApiExchange request) throws Exception;
}
