// Stand-in for the Facebook SDK login result.
package com.facebook.login;

/**
 * Empty, unlike the SDK result, which holds the access token.
 */
public class LoginResult {
}
