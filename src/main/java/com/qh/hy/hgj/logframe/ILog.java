/*
 * Log sink contract with two write methods, each taking a level plus either a tag string or a log
 * file.
 */
package com.qh.hy.hgj.logframe;

import java.io.File;

public interface ILog {

    void write(int level,String tag);

    void write(int level,File file);

}
