// Stand-in for the Facebook SDK HTTP method.
package com.facebook;

/**
 * Has no DELETE, unlike the SDK enum.
 */
public enum HttpMethod {
    GET,
    POST
}
