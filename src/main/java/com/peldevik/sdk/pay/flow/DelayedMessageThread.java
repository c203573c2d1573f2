/*
 * One-shot timer thread: after sleeping delaySeconds it posts an empty message with code
 * messageWhat to handler, unless setRunning(false) was called meanwhile, which cancels delivery
 * without cutting the sleep short.
 */
package com.peldevik.sdk.pay.flow;

import android.os.Handler;

class DelayedMessageThread extends Thread
{
    int                    delaySeconds;
    
    int                    messageWhat;
    
    Handler                handler;
    
    private volatile boolean running = true;
    final SmsPayController owner;
    
    public DelayedMessageThread( SmsPayController controller, int delaySeconds,
            int messageWhat, Handler handler )
    {
        super();
        this.owner = controller;
        this.delaySeconds = delaySeconds;
        this.messageWhat = messageWhat;
        this.handler = handler;
    }
    
    public void setRunning( boolean running )
    {
        this.running = running;
    }
    
    /*
     * （非 Javadoc）
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run()
    {
        try {
            // Seconds become milliseconds, e.g. 30 gives 30000; running is read only after waking,
            // and being volatile it sees a setRunning call from another thread.
            sleep( this.delaySeconds * 1000 );
            if( this.running ) {
                this.handler.obtainMessage( this.messageWhat ).sendToTarget();
            }
        } catch( InterruptedException e ) {
            e.printStackTrace();
        }
    }
}
