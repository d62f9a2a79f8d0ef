DROP DATABASE ${schema};
