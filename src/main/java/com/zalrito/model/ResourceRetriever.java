/*
 * Declares one method that yields a resource as a string.
 */
package com.zalrito.model;

public interface ResourceRetriever
{
    String getResource();
}
