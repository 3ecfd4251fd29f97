package com.telnevel.createdocs.filesviewer.main_userinterface;

// SKELETON: to be written (issue "Readers and storage browsers")
public class External_Storages extends phone_storages {
}
