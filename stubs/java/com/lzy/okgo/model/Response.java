// Stand-in for OkGo's result (com.lzy.okgo.model.Response): the converted body (null on error).
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
