package com.zalnoren.activities;

/**
 * Receives the answer of an ActivityContainer load on the main thread: the container's key and
 * the response body, which is null when the request failed.
 */
public interface IDataCallback
{
    void getData(String key, String data);
}
