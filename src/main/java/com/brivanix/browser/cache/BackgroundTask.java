/*
 * Wraps AsyncTask so subclasses supply hooks: onStart runs on the UI thread before the work,
 * runInBackground does the work off it, and its return value reaches onResult back on the UI
 * thread; a cancelled task calls onCancelHook instead.
 */
package com.brivanix.browser.cache;

import android.os.AsyncTask;

/**
 * asyncTask模板，减少重复代码
 *
 */
public abstract class BackgroundTask  extends AsyncTask<Object, Void, Object> {


        @Override
        protected Object doInBackground(Object[] objects) {
            return runInBackground();
        }

        /**
         * Does nothing unless overridden; it runs after AsyncTask's own cancel handling.
         */
        public void onCancelHook(){

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            onCancelHook();
        }

        @Override
        protected void onPostExecute(Object o) {
            onResult(o);
            super.onPostExecute(o);
        }
        @Override
        protected void onPreExecute() {
           onStart();
            super.onPreExecute();
        }

        /**
         * 执行前的工作
         */
        public abstract void onStart();

        /**
         * 执行后的工作
         * @param o 返回的数据
         */
        public abstract void onResult(Object o);

        /**
         * 执行的任务
         * @return 数据
         */
        public abstract Object runInBackground();

}
