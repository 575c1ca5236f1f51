/*
 * Stand-in for the Daum Adam SDK's AdError (the SDK is not served by any registry): the one
 * failure the stand-in AdView reports.
 */
package net.daum.adam.publisher.impl;

public enum AdError {
	NO_CLIENT_ID
}
