/*
 * Runs once on the thread onCreate starts: collects local addresses, stores the chosen interface
 * name and address on the service and posts msgStartSearch; with no address it posts
 * msgBroadcastChange after two seconds, which only ends the search state.
 */
package com.soldedex.cast.ui.service;

import com.soldedex.cast.connection.ConnectionInfo;

class HostSearchTask
  implements Runnable
{
  final DlnaSearchService service;

  HostSearchTask(DlnaSearchService service)
  {
    this.service = service;
  }

  public void run()
  {
    this.service.collectLocalAddresses();
    ConnectionInfo localAddress = this.service.selectBestAddress();
    if (localAddress != null) {
      this.service.hostName = localAddress.getName();
      this.service.hostAddress = localAddress.getAddress();
      this.service.handler.sendEmptyMessage(this.service.msgStartSearch);
    } else {
      this.service.handler.sendEmptyMessageDelayed(this.service.msgBroadcastChange, 2000L);
    }
  }
}
