package com.fendavel.dsoplannerfree;

class DeliverTask implements Runnable {
    final Object packed;

    final ExportController owner;

    DeliverTask(ExportController owner, Object packed) {
		super();
		this.owner=owner;
		this.packed = packed;
	}

	@Override
    public void run() {
        // packed must be a ParsedFileName holding the DAO first and the file name second.
        ParsedFileName objects = (ParsedFileName) packed;
        owner.exportToFile((String) objects.second, (ObjectDao)objects.first);
    }
}
