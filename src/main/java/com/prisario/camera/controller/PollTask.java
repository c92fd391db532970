/*
 * On each tick of the controller's Timer, this task sends an empty message 0 to timerHandler, so
 * the clock update runs on that handler's thread and not on the Timer thread.
 */
package com.prisario.camera.controller;

import java.util.TimerTask;

class PollTask extends TimerTask {
    final VideoCameraController owner;

    PollTask(VideoCameraController controller) {
        super();
        owner = controller;
    }

    // 重写run方法，该定时器要实现的效果
    @Override
    public void run() {
        // 使用上面创建的Handler对象来发送Message
        owner.timerHandler.sendEmptyMessage(0);
    }
}
