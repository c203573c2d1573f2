/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.peldevik.sdk.login.views;

class EmptyHolder {
}
