// Stand-in for the Facebook SDK's FacebookException: the error type of FacebookCallback.onError.
// The sign-in stand-in never fails, so nothing throws it; it only has to exist for the callers.
package com.facebook;

public class FacebookException extends RuntimeException {
}
