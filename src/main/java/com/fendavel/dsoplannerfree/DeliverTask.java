package com.fendavel.dsoplannerfree;

class DeliverTask implements Runnable {
    final Object packed;

    final SearchController owner;

    DeliverTask(SearchController owner, Object packed) {
		super();
		this.owner=owner;
		this.packed = packed;
	}

	@Override
    public void run() {
        // packed must be a Pair holding the DAO first and the file name second.
        Pair objects = (Pair) packed;
        owner.exportToFile((String) objects.second, (ObjectDao)objects.first);
    }
}
