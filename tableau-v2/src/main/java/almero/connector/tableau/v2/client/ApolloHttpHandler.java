/*
 * Apollo HTTP interceptor that adds authentication headers to each GraphQL request, runs the rest
 * of the chain while blocking the calling thread, and turns the HTTP status into either the
 * response or a typed exception. intercept wraps graphqlCall in a retry loop. Only an unauthorized
 * result resets the AuthHandler and leads to another attempt, so the next attempt fetches fresh
 * headers; every other failure escapes at once. dispose closes the RestClient, which the
 * AuthHandler receives on every header request.
 */
package almero.connector.tableau.v2.client;

import com.apollographql.apollo3.api.http.HttpHeader;
import com.apollographql.apollo3.api.http.HttpRequest;
import com.apollographql.apollo3.api.http.HttpResponse;
import com.apollographql.apollo3.network.http.HttpInterceptor;
import com.apollographql.apollo3.network.http.HttpInterceptorChain;

import java.time.Instant;
import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlinx.coroutines.BuildersKt;

import org.apache.hc.core5.http.HttpStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.http.client.HttpConflictException;
import almero.connector.commons.http.client.HttpForbiddenException;
import almero.connector.commons.http.client.HttpNotFoundException;
import almero.connector.commons.http.client.HttpServerException;
import almero.connector.commons.http.client.HttpUnauthorizedException;
import almero.connector.commons.http.client.RestClient;
import almero.connector.commons.http.client.auth.AuthHandler;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;

public class ApolloHttpHandler implements HttpInterceptor {

  private static final SimpleLogger log = SimpleLogger.of(ApolloHttpHandler.class);

  /**
   * With 20 tries and a 200 ms pause after each unauthorized one, a request that keeps failing
   * blocks its thread for at least 4 seconds before the last 401 is thrown.
   */
  public static final int MAX_RECONNECT_TRY = 20;
  public static final int WAITING_MS_BETWEEN_TRIES = 200;

  @NotNull private final RestClient restClient;
  @NotNull private final AuthHandler authHandler;

  private static final String HTTP_REQUEST_KEY = "http_request";
  private static final String HTTP_STATUS_KEY = "http_status";

  public ApolloHttpHandler(RestClient restClient, AuthHandler authHandler) {
    this.restClient = Objects.requireNonNull(restClient, "REST client");
    this.authHandler = Objects.requireNonNull(authHandler, "Authentication handler");
  }

  /**
   * Returns the HttpResponse itself rather than a suspension marker, so to Kotlin the suspend call
   * completes without suspending; graphqlCall has already waited for the answer.
   */
  @Nullable
  @Override
  public Object intercept(
      @NotNull HttpRequest httpRequest,
      @NotNull HttpInterceptorChain httpInterceptorChain,
      @NotNull Continuation<? super HttpResponse> continuation) {

    var request = httpRequest.getMethod() + " " + httpRequest.getUrl();

    // Each caught 401 overwrites this, so the exception thrown after the loop comes from the last
    // attempt; the initial value only satisfies definite assignment.
    var httpUnauthorizedException = new HttpUnauthorizedException("Unauthorized");
    for (var i = 0; i < MAX_RECONNECT_TRY; i++)
      try {
        // Fetched on every iteration, so the attempt after authHandler.reset() gets new headers;
        // an HttpUnauthorizedException thrown by this call is retried the same way as one from the
        // server.
        var authenticationHeaders =
            this.authHandler.authenticationHeaders(TracingContext.current(), this.restClient);
        // on a copy of the request, so that a retry doesn't send the stale token beside the fresh one
        var authenticatedRequest = httpRequest.newBuilder();
        authenticationHeaders.forEach(
            h -> authenticatedRequest.addHeader(h.getKey(), h.getValue()));
        // Only HttpUnauthorizedException is caught, so 403, 404, 409, 5xx and unknown-status
        // failures propagate on the first attempt.
        return graphqlCall(authenticatedRequest.build(), httpInterceptorChain, continuation);
      } catch (HttpUnauthorizedException e) {
        // we have trouble with authentication, let's try again with fresh token
        httpUnauthorizedException = e;
        authHandler.reset();

        try {
          log
              .entry("tableau_client_request_unauthorized waiting 200ms before retry")
              .with(HTTP_REQUEST_KEY, request)
              .warn();
          // Blocks the thread itself, and an interrupt ends the whole loop as a RuntimeException.
          Thread.sleep(WAITING_MS_BETWEEN_TRIES);
        } catch (InterruptedException ex) {
          throw new RuntimeException(ex);
        }
      }

    // we went so many time trying to reconnect, but there is still an error, we throw the
    // http_unauthorized
    log.entry("tableau_client_request_unauthorized").with(HTTP_REQUEST_KEY, request).error();
    throw httpUnauthorizedException;
  }

  private Object graphqlCall(
      @NotNull HttpRequest httpRequest,
      @NotNull HttpInterceptorChain httpInterceptorChain,
      @NotNull Continuation<? super HttpResponse> continuation) {
    // Feeds the duration of every outcome log below.
    var startTime = Instant.now();
    var request = httpRequest.getMethod() + " " + httpRequest.getUrl();
    log.entry("tableau_graphql_request").with(HTTP_REQUEST_KEY, request).debug();

    Object response;
    try {
      // the call may suspend: wait for its answer, within the caller's job, so that its status is handled below
      response = BuildersKt.runBlocking(continuation.getContext().minusKey(ContinuationInterceptor.Key),
          (scope, c) -> httpInterceptorChain.proceed(httpRequest, c));
    } catch (InterruptedException e) {
      // runBlocking declares InterruptedException, so it is rethrown unchecked.
      throw new RuntimeException(e);
    }

    // Any other result, null included, falls through to the empty-response error.
    if (response instanceof HttpResponse httpResponse) {
      var statusCode = httpResponse.getStatusCode();

      // 200 inclusive to 300 exclusive: 204 returns the response, while 302 reaches the
      // unknown-status branch.
      if (HttpStatus.SC_SUCCESS <= statusCode && statusCode < HttpStatus.SC_REDIRECTION) {
        log
            .entry("tableau_graphql_request_success")
            .startTime(startTime)
            .with(HTTP_STATUS_KEY, String.valueOf(statusCode))
            .with(HTTP_REQUEST_KEY, request)
            .info();
        return response;
      } else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
        log
            .entry("tableau_graphql_request_unauthorized")
            .startTime(startTime)
            .with(HTTP_REQUEST_KEY, request)
            .error();
        // This is the only exception that intercept retries.
        throw new HttpUnauthorizedException("GraphQL unauthorized request");
      } else if (statusCode == HttpStatus.SC_FORBIDDEN) {
        log
            .entry("tableau_graphql_request_forbidden")
            .startTime(startTime)
            .with(HTTP_REQUEST_KEY, request)
            .error();
        throw new HttpForbiddenException("GraphQL forbidden request");
      } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
        log
            .entry("tableau_graphql_request_not_found")
            .startTime(startTime)
            .with(HTTP_REQUEST_KEY, request)
            .error();
        throw new HttpNotFoundException("GraphQL not found request");
      } else if (statusCode == HttpStatus.SC_CONFLICT) {
        log
            .entry("tableau_graphql_request_conflict")
            .startTime(startTime)
            .with(HTTP_REQUEST_KEY, request)
            .error();
        throw new HttpConflictException("GraphQL conflict request");
      } else if (HttpStatus.SC_SERVER_ERROR <= statusCode && statusCode < 600) {
        log
            .entry("tableau_graphql_request_server_error")
            .startTime(startTime)
            .with(HTTP_STATUS_KEY, String.valueOf(statusCode))
            .with(HTTP_REQUEST_KEY, request)
            .error();
        throw new HttpServerException("GraphQL server error request");
      } else {
        log
            .entry("tableau_graphql_request_unknown_status")
            .startTime(startTime)
            .with(HTTP_STATUS_KEY, String.valueOf(statusCode))
            .with(HTTP_REQUEST_KEY, request)
            .error();
        throw new TableauClientException("GraphQL unknown status request");
      }
    }

    log
        .entry("tableau_graphql_request_empty_response")
        .startTime(startTime)
        .with(HTTP_REQUEST_KEY, request)
        .error();
    throw new TableauClientException("Empty response");
  }

  /**
   * A failure to close is logged as a warning and not rethrown.
   */
  public void dispose() {
    log.entry("tableau_client_close").debug();
    try {
      this.restClient.close();
    } catch (Exception e) {
      log.entry("tableau_client_failed").warn();
    }
  }
}
