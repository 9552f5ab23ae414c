/*
 * Runnable whose run method does nothing when it is executed.
 */
package com.velbelio.dns;

class UsbNoOpRunnable implements Runnable
{
    public void run()
    {    
    	// No op
    }
}
