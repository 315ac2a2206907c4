package com.bralatia.xiangmi.bean.events

/** Asks the dialogs that listen to close: a new app-wide dialog is about to show. */
class DismissDialog
