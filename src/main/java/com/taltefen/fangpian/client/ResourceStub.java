/*
 * Declares an empty public final class with no fields or methods.
 */
package com.taltefen.fangpian.client;

public final class ResourceStub {
}
