/*
 * Extends KdApplication so that, after the parent's setup, Baidu's FrontiaApplication is
 * initialized with this application context.
 */
package com.renviza.kddocs;

import com.baidu.frontia.FrontiaApplication;
import com.renviza.util.KdApplication;

public class MyApplication extends KdApplication{

    @Override 
    public void onCreate() { 
        super.onCreate(); 
        //初始化百度云FrontiaApplication
        FrontiaApplication.initFrontiaApplication(this); 
    }
}
