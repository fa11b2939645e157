// Stand-in for OkGo's download progress (com.lzy.okgo.model.Progress); totalSize is -1 when unknown.
package com.lzy.okgo.model;

public class Progress {
    public long totalSize;
    public long currentSize;
}
