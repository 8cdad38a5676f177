CREATE TABLE collects (contentid TEXT PRIMARY KEY, appid INTEGER, title TEXT, thumb TEXT, url TEXT, siteid TEXT, sharesiteid TEXT);
