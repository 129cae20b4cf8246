var opened = 0;
function onOpen(a) { opened++; gui.ts("脚本打开：" + current.entry.feisd.名称 + " " + ctx.getPackageName() + " " + ViewUtil.color(0xff00ff00)); }
function onClose(a) { service.ts("脚本关闭：" + opened); }
