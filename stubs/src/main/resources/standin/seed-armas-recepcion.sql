-- Seed data of the backend stand-in: the request screens of requirements, deposit, reception and inspection.

-- Their transactions: the requirements screen is in the menu (level 8), the three task pages open from the inbox
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 310, 1, 'REQUISITOS DE LA SOLICITUD', 'pages/armas/solicitudRequisitos.xhtml', 'N'),
  ('30', 311, 1, 'VALIDAR DEPOSITO', 'pages/armas/validarDeposito.xhtml', 'N'),
  ('30', 312, 1, 'RECEPCION DE ARMAS', 'pages/armas/recepcionArmas.xhtml', 'N'),
  ('30', 313, 1, 'REGISTRO DE INSPECCION', 'pages/armas/registroInspeccion.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 8, '30', 310, 1, 310);

-- The flow of a request (keyed by its requirements transaction): the deposit is validated, the weapons are received,
-- the storage site is inspected; each task goes to the user who completed the one before
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params, decision) VALUES
  (16101, '30', 310, 1, 1, 'VALIDAR DEPOSITO', '30', 311, 1, NULL, 'csolicitud', NULL),
  (16102, '30', 310, 1, 2, 'RECEPCION DE ARMAS', '30', 312, 1, NULL, 'csolicitud,numerotransaccion', 'A'),
  (16103, '30', 310, 1, 3, 'REGISTRO DE INSPECCION', '30', 313, 1, NULL, 'csolicitud', 'A');

-- The procedure of the requests, the actions of the deposit task, the bank data of its cash receipt and the codes
-- of address and phone types that the inspection reads
INSERT INTO TarmTramite (pk, tipotramite, tipotramitecodigo, tipoautorizacion, tipoautorizacioncodigo, categoria,
  categoriacodigo, usoactividad, usoactividadcodigo, tipocosto, tipocostocodigo, vigencia, vigenciacodigo,
  tipoarchivo, tipoarchivocodigo) VALUES
  (16101, '1', 'TIPOTRAMITE', '1', 'TIPOAUTORIZACION', '1', 'CATEGORIA', '1', 'USOACTIVIDAD', 'FIJ', 'TIPOCOSTO', '24',
   'VIGENCIAMESES', 'PDF', 'TIPOARCHIVO');
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('ACCION', 'ACCION DE LA TAREA');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('APR', 'ACCION', 'APROBAR'), ('RECH', 'ACCION', 'RECHAZAR');
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES
  ('RUCCOMACO', 1, '1768000010001'), ('BANCODEPOSITO', 1, 'DEL PACIFICO'), ('CUENTADEPOSITO', 1, '7200123456'),
  ('CODIGO.MAIL', 1, '3'), ('CODIGO.OFICINA', 1, '2'), ('CODIGO.PHONE.FIJO', 1, '1'), ('CODIGO.PHONE.CELULAR', 1, '2');

-- Six requests of two persons (seed-customer.sql) at centre RP01, each with its procedure and deposit: 1-2 wait for
-- the deposit validation, 3-4 for the reception of their weapons, 5-6 for the inspection
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado) VALUES
  ('202616101', 'S1-SOL-1', 1201, 'RP01', CURRENT_DATE - 5, 16101, 'REG'),
  ('202616102', 'S1-SOL-2', 1202, 'RP01', CURRENT_DATE - 5, 16101, 'REG'),
  ('202616103', 'S1-SOL-3', 1201, 'RP01', CURRENT_DATE - 4, 16101, 'REG'),
  ('202616104', 'S1-SOL-4', 1202, 'RP01', CURRENT_DATE - 4, 16101, 'REG'),
  ('202616105', 'S1-SOL-5', 1201, 'RP01', CURRENT_DATE - 3, 16101, 'REG'),
  ('202616106', 'S1-SOL-6', 1202, 'RP01', CURRENT_DATE - 3, 16101, 'REG');
INSERT INTO TarmSolicitudTramite (csolicitud, ctramite, numerotramite, valorapagar, fechacomprobante, numerocomprobante,
  estadotramite, estadotramitecodigo) VALUES
  ('202616101', 16101, 'S1-TRA-1', 40.00, CURRENT_DATE - 5, 'DEP-S1-001', 'REG', 'ESTADOSOLICITUD'),
  ('202616102', 16101, 'S1-TRA-2', 55.50, CURRENT_DATE - 5, 'DEP-S1-002', 'REG', 'ESTADOSOLICITUD'),
  ('202616103', 16101, 'S1-TRA-3', 40.00, CURRENT_DATE - 4, 'DEP-S1-003', 'APBDEP', 'ESTADOSOLICITUD'),
  ('202616104', 16101, 'S1-TRA-4', 40.00, CURRENT_DATE - 4, 'DEP-S1-004', 'APBDEP', 'ESTADOSOLICITUD'),
  ('202616105', 16101, 'S1-TRA-5', 40.00, CURRENT_DATE - 3, 'DEP-S1-005', 'APBDEP', 'ESTADOSOLICITUD'),
  ('202616106', 16101, 'S1-TRA-6', 40.00, CURRENT_DATE - 3, 'DEP-S1-006', 'APBDEP', 'ESTADOSOLICITUD');

-- The principal address of the second person, which the reception shows
INSERT INTO TcustPersonAddress (personcode, addressnumber, dateto, address, addresstypecatalog, addresstypecatalogcode,
  countrycode, provincecode, principal) VALUES
  (1202, 16101, TIMESTAMP '2999-12-31 00:00:00', 'CALLE GUAYAQUIL OE3-12', '2', 'ADDRESSTYPE', 'EC', '17', 'Y');

-- The weapons of the requests 3 (two) and 4 (one) to be received
INSERT INTO TarmArmas (pk, codigoarma, ctipoarmaexplosivo, lote, seriecanon, modelo, cantidad, fecharegistro,
  countrycode) VALUES
  ('S1-A1', 'S1-C1', '1', 'S1-L1', 'SER-16101', 'G19', 1, CURRENT_TIMESTAMP, 'EC'),
  ('S1-A2', 'S1-C2', '1', 'S1-L1', 'SER-16102', 'G26', 1, CURRENT_TIMESTAMP, 'EC'),
  ('S1-A3', 'S1-C3', '1', 'S1-L2', 'SER-16103', 'P07', 1, CURRENT_TIMESTAMP, 'EC');
INSERT INTO TarmSolicitudArmas (csolicitud, carma, personcode) VALUES
  ('202616103', 'S1-A1', 1201), ('202616103', 'S1-A2', 1201), ('202616104', 'S1-A3', 1202);

-- The storage sites of both persons, where the inspections are made
INSERT INTO TarmSitioAlmacenamiento (pk, personcode, tipocomercio, tipocomerciocodigo, bodega, countrycode,
  provincecode, estado) VALUES
  ('16101', 1201, 'ARM', 'TIPOCOMERCIO', 'BODEGA ANDRADE NORTE', 'EC', '17', 'ACT'),
  ('16102', 1202, 'ARM', 'TIPOCOMERCIO', 'BODEGA BRAVO SUR', 'EC', '17', 'ACT');

-- The open tasks of the administrator on these requests, as the flow left them
INSERT INTO TgeneTransactionLog (pk, transactionmodule, transactioncode, transactionversion) VALUES
  ('16101', '30', 310, 1), ('16102', '30', 310, 1), ('16103', '30', 310, 1), ('16104', '30', 310, 1),
  ('16105', '30', 310, 1), ('16106', '30', 310, 1);
INSERT INTO StandinTask (pk, pid, step, name, transactionmodule, transactioncode, transactionversion, usercode, status,
  params, created) VALUES
  (16101, '16101', 1, 'VALIDAR DEPOSITO', '30', 311, 1, 'admin', 'Reserved', 'csolicitud=202616101&numerotransaccion=16101', CURRENT_TIMESTAMP),
  (16102, '16102', 1, 'VALIDAR DEPOSITO', '30', 311, 1, 'admin', 'Reserved', 'csolicitud=202616102&numerotransaccion=16101', CURRENT_TIMESTAMP),
  (16103, '16103', 2, 'RECEPCION DE ARMAS', '30', 312, 1, 'admin', 'Reserved',
   'csolicitud=202616103&numerotransaccion=16101', CURRENT_TIMESTAMP),
  (16104, '16104', 2, 'RECEPCION DE ARMAS', '30', 312, 1, 'admin', 'Reserved',
   'csolicitud=202616104&numerotransaccion=16101', CURRENT_TIMESTAMP),
  (16105, '16105', 3, 'REGISTRO DE INSPECCION', '30', 313, 1, 'admin', 'Reserved', 'csolicitud=202616105&numerotransaccion=16101',
   CURRENT_TIMESTAMP),
  (16106, '16106', 3, 'REGISTRO DE INSPECCION', '30', 313, 1, 'admin', 'Reserved', 'csolicitud=202616106&numerotransaccion=16101',
   CURRENT_TIMESTAMP);

-- The requirements of the procedure (seed-armas-param.sql) asked of request 1, none of them loaded yet
INSERT INTO TarmSolicitudRequisitos (csolicitud, crequisito, cargado, estadovalidacion) VALUES
  ('202616101', '1', 'N', 'N'), ('202616101', '2', 'N', 'N');

-- S3: the procedure of a card per weapon (file type CARNET, cost PARCIAL, 24 months) and two requests of it whose
-- weapons were received, waiting on their reception task for the approval that issues the enabling documents
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('CAR', 'TIPOARCHIVO', 'CARNET'), ('PAR', 'TIPOCOSTO', 'PARCIAL');
INSERT INTO TarmTramite (pk, tipotramite, tipotramitecodigo, tipoautorizacion, tipoautorizacioncodigo, categoria,
  categoriacodigo, usoactividad, usoactividadcodigo, tipocosto, tipocostocodigo, vigencia, vigenciacodigo,
  tipoarchivo, tipoarchivocodigo) VALUES
  (16150, '1', 'TIPOTRAMITE', '1', 'TIPOAUTORIZACION', '1', 'CATEGORIA', '1', 'USOACTIVIDAD', 'PAR', 'TIPOCOSTO', '24',
   'VIGENCIAMESES', 'CAR', 'TIPOARCHIVO');
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado) VALUES
  ('202616150', 'S3-SOL-1', 1201, 'RP01', CURRENT_DATE - 2, 16150, 'REG'),
  ('202616151', 'S3-SOL-2', 1202, 'RP01', CURRENT_DATE - 2, 16150, 'REG');
INSERT INTO TarmSolicitudTramite (csolicitud, ctramite, numerotramite, valorapagar, fechacomprobante, numerocomprobante,
  estadotramite, estadotramitecodigo) VALUES
  ('202616150', 16150, 'S3-TRA-1', 40.00, CURRENT_DATE - 2, 'DEP-S3-001', 'APBDEP', 'ESTADOSOLICITUD'),
  ('202616151', 16150, 'S3-TRA-2', 40.00, CURRENT_DATE - 2, 'DEP-S3-002', 'APBDEP', 'ESTADOSOLICITUD');
INSERT INTO TarmArmas (pk, codigoarma, ctipoarmaexplosivo, lote, seriecanon, modelo, cantidad, fecharegistro,
  countrycode) VALUES
  ('S3-A1', 'S3-C1', '1', 'S3-L1', 'SER-16150', 'G17', 1, CURRENT_TIMESTAMP, 'EC'),
  ('S3-A2', 'S3-C2', '1', 'S3-L2', 'SER-16151', 'P99', 1, CURRENT_TIMESTAMP, 'EC');
INSERT INTO TarmSolicitudArmas (csolicitud, carma, personcode, aprobada) VALUES
  ('202616150', 'S3-A1', 1201, 'Y'), ('202616151', 'S3-A2', 1202, 'Y');
INSERT INTO TgeneTransactionLog (pk, transactionmodule, transactioncode, transactionversion) VALUES
  ('16150', '30', 310, 1), ('16151', '30', 310, 1);
INSERT INTO StandinTask (pk, pid, step, name, transactionmodule, transactioncode, transactionversion, usercode, status,
  params, created) VALUES
  (16150, '16150', 2, 'RECEPCION DE ARMAS', '30', 312, 1, 'admin', 'Reserved',
   'csolicitud=202616150&numerotransaccion=16150', CURRENT_TIMESTAMP),
  (16151, '16151', 2, 'RECEPCION DE ARMAS', '30', 312, 1, 'admin', 'Reserved',
   'csolicitud=202616151&numerotransaccion=16150', CURRENT_TIMESTAMP);

-- S3: two requests of the same procedure whose reception task authorizes the procedure, which hands them on to
-- their inspection
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado) VALUES
  ('202616152', 'S3-SOL-3', 1201, 'RP01', CURRENT_DATE - 1, 16150, 'REG'),
  ('202616153', 'S3-SOL-4', 1202, 'RP01', CURRENT_DATE - 1, 16150, 'REG');
INSERT INTO TarmSolicitudTramite (csolicitud, ctramite, numerotramite, valorapagar, fechacomprobante, numerocomprobante,
  estadotramite, estadotramitecodigo) VALUES
  ('202616152', 16150, 'S3-TRA-3', 40.00, CURRENT_DATE - 1, 'DEP-S3-003', 'APBDEP', 'ESTADOSOLICITUD'),
  ('202616153', 16150, 'S3-TRA-4', 40.00, CURRENT_DATE - 1, 'DEP-S3-004', 'APBDEP', 'ESTADOSOLICITUD');
INSERT INTO TgeneTransactionLog (pk, transactionmodule, transactioncode, transactionversion) VALUES
  ('16152', '30', 310, 1), ('16153', '30', 310, 1);
INSERT INTO StandinTask (pk, pid, step, name, transactionmodule, transactioncode, transactionversion, usercode, status,
  params, created) VALUES
  (16152, '16152', 2, 'RECEPCION DE ARMAS', '30', 312, 1, 'admin', 'Reserved',
   'csolicitud=202616152&numerotransaccion=16150', CURRENT_TIMESTAMP),
  (16153, '16153', 2, 'RECEPCION DE ARMAS', '30', 312, 1, 'admin', 'Reserved',
   'csolicitud=202616153&numerotransaccion=16150', CURRENT_TIMESTAMP);
