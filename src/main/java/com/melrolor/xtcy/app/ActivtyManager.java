/*
 * Tracks open activities on a stack so they can be finished one by one, all at once, or all but
 * one. getInstance creates the single manager lazily without synchronization. The stack itself is
 * created only by the first pushOneActivity, so getLastActivity needs a push first.
 */
package com.melrolor.xtcy.app;

import android.app.Activity;

import java.util.Stack;

public class ActivtyManager {

    public static ActivtyManager instance;
    private Stack<Activity> activityStack;

    private ActivtyManager(){

    }

    public static ActivtyManager getInstance(){
        if (instance == null) {
            instance = new ActivtyManager();
        }
        return instance;
    }

    /**
     * 添加一个activity到堆栈里
     * @param activity 当前打开或者新建的activty
     */
    public void pushOneActivity(Activity activity){
        if(this.activityStack==null){
            this.activityStack=new Stack<>();
        }
        this.activityStack.add(activity);
    }

    /**
     * 从堆栈里面获取最后一个添加进来的activty
     * @return 获取当前堆栈里面最后一个加进来的activity
     */
    public Activity getLastActivity(){
        // Throws if nothing was ever pushed (null stack) or the stack is empty
        // (NoSuchElementException from lastElement).
        return this.activityStack.lastElement();
    }

    /**
     * 从堆栈里面移除一个activity并finish
     */
    public void popOneActivity(Activity activity){
        // Finishes the activity before removing it, skipping finish when it is already finishing.
        // A null activity or empty stack returns without change.
        if (this.activityStack==null||this.activityStack.size()<=0||activity==null) return;
        if(!activity.isFinishing()){
            activity.finish();
        }
        this.activityStack.remove(activity);
    }


    /**
     * 移除全部的activity
     */
    public void finishAllActivity(){
        if(this.activityStack==null){
            return;
        }
        while (activityStack.size()>0){
            Activity activity = getLastActivity();
            // Needed because popOneActivity returns early on null without removing anything, so a
            // null top entry would otherwise loop forever.
            if (activity==null) break;
            popOneActivity(activity);
        }
    }

    /**
     * finish除了指定对象以外的全部activity
     * @param exceptActivity 要保留的对象
     */
    public void popAllActivityExceptOne(Object exceptActivity){
        if(this.activityStack==null){
            return;
        }
        int nums = this.activityStack.size();
        // Activities are matched by toString rather than by reference. Those finished here stay on
        // the stack, and a null exceptActivity throws.
        for (int i = 0; i < nums; i++) {
            Activity activity = this.activityStack.get(i);
            if (activity != null
                    && !activity.toString().equals(exceptActivity.toString())) {
                activity.finish();
            }
        }
    }

}
